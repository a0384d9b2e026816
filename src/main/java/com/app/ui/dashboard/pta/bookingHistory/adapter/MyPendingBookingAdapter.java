/*
 * Binds pending bookings into rows that show patient name, picture, problem, episode, phase and
 * the booking text. The picture is loaded through Picasso, with a default drawable when no URL is
 * present. onClick forwards the Integer position found in the clicked view's tag to
 * performItemClick. updateData swaps the backing list and re-binds all rows.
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

public class MyPendingBookingAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<PtaBookingModelResponse.DataBean.PendingsBean> list;


    public MyPendingBookingAdapter(Context context, ArrayList<PtaBookingModelResponse.DataBean.PendingsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return (new ViewHolder(inflateLayout(R.layout.pta_iteam_pending_booking)));
    }

    @Override
    public int getDataCount() {
        // The row count comes from the current list, which must be non-null.
        return list.size();

    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_provider_name;
        TextView tv_episode_name;
        ImageView profile_image;
        TextView tv_problem;
        TextView tv_phase;
        TextView tv_booking_type;
        TextView tv_booking_type1;
        LinearLayout ll_main;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_provider_name = itemView.findViewById(R.id.tv_provider_name);
            tv_episode_name = itemView.findViewById(R.id.tv_episode_name);
            profile_image = itemView.findViewById(R.id.profile_image);
            tv_problem = itemView.findViewById(R.id.tv_problem);
            tv_phase = itemView.findViewById(R.id.tv_phase);
            tv_booking_type = itemView.findViewById(R.id.tv_booking_type);
            tv_booking_type1 = itemView.findViewById(R.id.tv_booking_type1);
            ll_main = itemView.findViewById(R.id.ll_main);

        }

        @Override
        public void setData(int position) {
            // The position indexes the current list directly.
            PtaBookingModelResponse.DataBean.PendingsBean pendingsBean = list.get(position);
            tv_provider_name.setText(pendingsBean.getPatientname());
            // TextUtils.isEmpty treats both null and "" as empty. In either case the default
            // drawable loads instead of a URL.
            if (!TextUtils.isEmpty(pendingsBean.getPatientimage())) {
                Picasso.get().load(pendingsBean.getPatientimage())
                        .placeholder(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .into(profile_image);
            } else {
                Picasso.get().load(R.drawable.dummy_user_images)
                        .placeholder(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .into(profile_image);
            }
            tv_problem.setText(pendingsBean.getProblem());
            tv_episode_name.setText(pendingsBean.getEpisode());
            // Phase and phase type name are joined with a dash, for example "Phase :  3-B".
            tv_phase.setText("Phase :  " + pendingsBean.getPhase() + "-" + pendingsBean.getPhase_type_name());
            // The same booking text appears twice: here with a "Book " prefix, so "X" becomes
            // "Book X", and below without it.
            tv_booking_type.setText("Book " + pendingsBean.getBooktext());
            tv_booking_type1.setText(pendingsBean.getBooktext());


        }

        @Override
        public void onClick(View v) {
            // The cast assumes the clicked view's tag holds an Integer position.
            performItemClick((Integer) v.getTag(), v);

        }

    }

    public void updateData(ArrayList<PtaBookingModelResponse.DataBean.PendingsBean> list) {
        // The new list is kept by reference, and notifyDataSetChanged re-binds every visible row
        // against it.
        this.list = list;
        notifyDataSetChanged();
    }
}
