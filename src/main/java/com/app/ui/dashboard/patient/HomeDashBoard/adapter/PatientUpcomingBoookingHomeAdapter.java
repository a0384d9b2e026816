/*
 * Binds each appointment in the list to a row showing visit id, status, provider name and type,
 * visit type, date and time, and a Picasso-loaded profile picture. setData fills a recycled
 * ViewHolder for one position and tags the clickable views with that position. onClick reads the
 * tag back and hands it to performItemClick along with the tapped view. A row shows either a
 * video-call icon or a track icon, chosen from provider type and visit mode. updateData swaps in a
 * new list and redraws every row.
 */
package com.app.ui.dashboard.patient.HomeDashBoard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PatientUpcomingBoookingHomeAdapter extends AppBaseRecycleAdapter {


    Context context;
    ArrayList<PtaMyAppointmentResposemodel.DataBean> list;

    public PatientUpcomingBoookingHomeAdapter(Context context, ArrayList<PtaMyAppointmentResposemodel.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(com.R.layout.patient_upcoming_booing));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    /**
     * Keeps the caller's list itself and redraws every row, since no per-item change is known.
     */
    public void updateData(ArrayList<PtaMyAppointmentResposemodel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_visit_id;
        TextView tv_status;
        TextView tv_provider_name;
        TextView tv_provider_type;
        TextView tv_time;
        TextView tv_phase;
        ImageView profile_image;
        ImageView img_track;
        ImageView img_video_call;
        LinearLayout ll_cancel;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_visit_id = itemView.findViewById(com.R.id.tv_visit_id);
            tv_status = itemView.findViewById(com.R.id.tv_status);
            tv_provider_name = itemView.findViewById(com.R.id.tv_provider_name);
            tv_provider_type = itemView.findViewById(com.R.id.tv_provider_type);
            tv_time = itemView.findViewById(com.R.id.tv_time);
            tv_phase = itemView.findViewById(com.R.id.tv_phase);
            profile_image = itemView.findViewById(com.R.id.profile_image);
            img_track = itemView.findViewById(com.R.id.img_track);
            img_video_call = itemView.findViewById(com.R.id.img_video_call);
            ll_cancel = itemView.findViewById(com.R.id.ll_cancel);

        }

        @Override
        public void setData(int position) {
            PtaMyAppointmentResposemodel.DataBean data = list.get(position);

            // Tags are reset on every bind because rows are recycled; a stale tag would make
            // onClick report an earlier row's position.
            img_video_call.setTag(position);
            img_video_call.setOnClickListener(this);
            ll_cancel.setTag(position);
            ll_cancel.setOnClickListener(this);

            // Track can be tapped only when a track id passes isValidString. Otherwise its
            // listener and tag are cleared and it is shown at half opacity, so a recycled row
            // cannot keep an old row's handler.
            if (isValidString(data.getTrackid())) {
                img_track.setOnClickListener(this);
                img_track.setTag(position);
                img_track.setAlpha(1.0f);
            } else {
                img_track.setOnClickListener(null);
                img_track.setTag(null);
                img_track.setAlpha(0.5f);
            }
            // With no image URL, the placeholder drawable itself is loaded through Picasso, so any
            // request still pending for this ImageView from an earlier bind is replaced instead of
            // landing later.
            if (!TextUtils.isEmpty(data.getProimage())) {
                Picasso.get()
                        .load(data.getProimage())
                        .placeholder(com.R.drawable.dummy_user_images)
                        .error(com.R.drawable.dummy_user_images)
                        .into(profile_image);
            } else {
                Picasso.get()
                        .load(com.R.drawable.dummy_user_images)
                        .placeholder(com.R.drawable.dummy_user_images)
                        .error(com.R.drawable.dummy_user_images)
                        .into(profile_image);
            }
            tv_visit_id.setText("Visit id : " + data.getBooking_id());
            tv_status.setText(data.getBooking_status());
            tv_provider_name.setText(data.getProname());

            tv_provider_type.setText(data.getFulltype());
            tv_phase.setText(data.getVisit_type_name() + " - " + data.getVisit_type_show());
            tv_time.setText(data.getDateCustom() + " - " + data.getTimeCustom());

            // Provider type "pt" with visit mode "ONLINE" (case ignored) shows only the video
            // icon; "PT" with any other mode, e.g. "Clinic", shows only the track icon.
            if (data.getProtype().equalsIgnoreCase("PT") && data.getVisit_type_show().equalsIgnoreCase("Online")) {
                img_video_call.setVisibility(View.VISIBLE);
                img_track.setVisibility(View.GONE);
            } else {
                img_track.setVisibility(View.VISIBLE);
                img_video_call.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // The tag holds the Integer position set in setData, unboxed here.
            performItemClick((int) v.getTag(), v);
        }
    }


}
