/*
 * Shows available bookings, each with patient name, problem, episode, a phase line and a patient
 * picture loaded by Picasso. Each row has three controls: an accept image, a repeat layout and a
 * cancel layout. All three are tagged with the row position and routed to one onClick, which
 * passes that position and the clicked view to performItemClick. The receiver then tells the
 * actions apart by view. updateData swaps the backing list and re-binds all rows.
 */
package com.app.ui.dashboard.pta.bookingHistory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.PtaBookingModelResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyNewBookingAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<PtaBookingModelResponse.DataBean.AvailableBean> list;


    public MyNewBookingAdapter(Context context, ArrayList<PtaBookingModelResponse.DataBean.AvailableBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return (new ViewHolder(inflateLayout(R.layout.pta_iteam_new_booking)));
    }

    @Override
    public int getDataCount() {
        return list.size();

    }

    private class ViewHolder extends BaseViewHolder {
        ImageView profile_image;
        TextView tv_provider_name;
        TextView tv_episode_name;
        TextView tv_problem;
        TextView tv_phase;
        ImageView img_accept;
        LinearLayout ll_repeat;
        LinearLayout ll_cancel;

        public ViewHolder(View itemView) {
            super(itemView);
            img_accept = itemView.findViewById(R.id.img_accept);
            profile_image = itemView.findViewById(R.id.profile_image);
            tv_provider_name = itemView.findViewById(R.id.tv_provider_name);
            tv_episode_name = itemView.findViewById(R.id.tv_episode_name);
            tv_problem = itemView.findViewById(R.id.tv_problem);
            tv_phase = itemView.findViewById(R.id.tv_phase);
            ll_cancel = itemView.findViewById(R.id.ll_cancel);
            ll_repeat = itemView.findViewById(R.id.ll_repeat);


        }

        @Override
        public void setData(int position) {
            PtaBookingModelResponse.DataBean.AvailableBean myBooking = list.get(position);
            // Tags and listeners are set again on every bind because holders are reused for other
            // positions.
            img_accept.setTag(position);
            img_accept.setOnClickListener(this);
            ll_repeat.setTag(position);
            ll_repeat.setOnClickListener(this);
            ll_cancel.setTag(position);
            ll_cancel.setOnClickListener(this);
            tv_provider_name.setText(myBooking.getPatientname());
            tv_problem.setText(myBooking.getProblem());
            tv_episode_name.setText(myBooking.getEpisode());
            // With phase 2 and type name "A", this reads "Phase :  2-A".
            tv_phase.setText("Phase :  " + myBooking.getPhase() + "-" + myBooking.getPhase_type_name());
            // A null or empty image URL loads the default drawable directly. The placeholder and
            // error settings show that same drawable while loading or when the load fails.
            if (!TextUtils.isEmpty(myBooking.getPatientimage())) {
                Picasso.get().load(myBooking.getPatientimage())
                        .placeholder(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .into(profile_image);
            } else {
                Picasso.get().load(R.drawable.dummy_user_images)
                        .placeholder(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .into(profile_image);
            }

        }

        @Override
        public void onClick(View v) {
            // The tag holds the position set in setData for whichever of the three controls was
            // tapped.
            performItemClick((Integer) v.getTag(), v);
        }

    }

    public void updateData(ArrayList<PtaBookingModelResponse.DataBean.AvailableBean> list) {
        // Replaces the list reference and asks every row to re-bind against the new list.
        this.list = list;
        notifyDataSetChanged();
    }
}
