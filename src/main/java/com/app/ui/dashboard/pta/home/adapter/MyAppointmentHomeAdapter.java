/*
 * Binds appointment records to rows of a home-screen list, one row per element of the held list.
 * Each row shows date, time, patient name and phase name, loads the patient image with a default
 * picture as placeholder and fallback, and tints the row by booking status. updateData swaps in a
 * whole new list and redraws, and row clicks are passed on with the position read from the clicked
 * view's tag.
 */
package com.app.ui.dashboard.pta.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyAppointmentHomeAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * Replaced by reference in updateData rather than copied into; getDataCount and setData both
     * read it directly, so it must not be null while the adapter is attached.
     */
    ArrayList<PtaMyAppointmentResposemodel.DataBean> list;

    public MyAppointmentHomeAdapter(Context context, ArrayList<PtaMyAppointmentResposemodel.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.pta_home_myappointment));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<PtaMyAppointmentResposemodel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_date, tv_time, tv_patient_name, tv_phase_name;
        ImageView img_user;
        LinearLayout ll_main;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_patient_name = (TextView) itemView.findViewById(R.id.tv_patient_name);
            tv_phase_name = (TextView) itemView.findViewById(R.id.tv_phase_name);
            img_user = (ImageView) itemView.findViewById(R.id.img_user);
            ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);

        }

        @Override
        public void setData(int position) {
            PtaMyAppointmentResposemodel.DataBean data = list.get(position);
            tv_date.setText(data.getDateYear());
            tv_time.setText(data.getTimeCustom());
            tv_patient_name.setText(data.getPatientname());
            tv_phase_name.setText(data.getPhase_type_name());
            // A null or empty image string goes to the else branch, which loads the bundled
            // default picture so that a reused row does not keep the previous patient's photo.
            if (!TextUtils.isEmpty(data.getPatientimage())) {
                Picasso.get().load(data.getPatientimage()).error(R.drawable.dummy_user_images)
                
                    .placeholder(R.drawable.dummy_user_images).into(img_user);
            } else {
                Picasso.get().load(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images)
                
                    .placeholder(R.drawable.dummy_user_images).into(img_user);
            }

            // The status match ignores case, so "COMPLETED" and "completed" both get the complete
            // colour; any other value resets the row to white, which matters because rows are
            // reused.
            if (data.getBooking_status().equalsIgnoreCase("Incomplete")) {
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.colorinComplete));
            } else if (data.getBooking_status().equalsIgnoreCase("completed")) {
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.colorComplete));
            } else {
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }
        }
    
        @Override
        public void onClick(View v) {
        	// The tag must hold an Integer; its value is forwarded unchanged as the position.
        	int pos = (Integer) v.getTag();
        	performItemClick(pos, v);
        }

    }

}
