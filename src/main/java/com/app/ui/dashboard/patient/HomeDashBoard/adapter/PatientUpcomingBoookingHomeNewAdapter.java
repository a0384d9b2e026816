/*
 * Binds each appointment to a row of the newer booking layout: visit id, status, provider name,
 * visit type, separate date and time fields, remaining-time text and a Picasso-loaded profile
 * picture. It also loads animated GIF icons for video call and tracking with Glide on every bind.
 * setData tags the track, video, document and cancel containers with the row position, and onClick
 * passes that position and the tapped view to performItemClick. Only one of the video and track
 * containers is visible per row, chosen from provider type and visit mode. updateData swaps the
 * list and redraws all rows.
 */
package com.app.ui.dashboard.patient.HomeDashBoard.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.base.BaseRecycleAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PatientUpcomingBoookingHomeNewAdapter extends AppBaseRecycleAdapter {


    Context context;
    /**
     * Read by getDataCount and setData; replaced only through updateData.
     */
    ArrayList<PtaMyAppointmentResposemodel.DataBean> list;

    public PatientUpcomingBoookingHomeNewAdapter(Context context, ArrayList<PtaMyAppointmentResposemodel.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(com.R.layout.patient_upcoming_booking_new));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    /**
     * Holds the given list itself rather than a copy and refreshes every row.
     */
    public void updateData(ArrayList<PtaMyAppointmentResposemodel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_visit_id, tv_status, tv_provider_name, tv_time, tv_date, tv_phase, tv_time_remaning;
        ImageView profile_image, iv_gif_track, iv_gif_video;
        LinearLayout ll_cancel, ll_type, ll_document, ll_type_video, ll_type_track;


        public ViewHolder(View itemView) {
            super(itemView);

            tv_visit_id = itemView.findViewById(com.R.id.tv_visit_id);
            tv_status = itemView.findViewById(com.R.id.tv_status);
            tv_provider_name = itemView.findViewById(com.R.id.tv_provider_name);
            tv_time = itemView.findViewById(com.R.id.tv_time);
            tv_date = itemView.findViewById(com.R.id.tv_date);
            tv_phase = itemView.findViewById(com.R.id.tv_phase);
            profile_image = itemView.findViewById(com.R.id.profile_image);
            iv_gif_track = itemView.findViewById(com.R.id.iv_gif_track);
            iv_gif_video = itemView.findViewById(com.R.id.iv_gif_video);
            ll_cancel = itemView.findViewById(com.R.id.ll_cancel);
            ll_type = itemView.findViewById(com.R.id.ll_type);
            ll_document = itemView.findViewById(com.R.id.ll_document);
            tv_time_remaning = itemView.findViewById(com.R.id.tv_time_remaning);
            ll_type_video = itemView.findViewById(com.R.id.ll_type_video);
            ll_type_track = itemView.findViewById(com.R.id.ll_type_track);
        }

        @Override
        public void setData(int position) {
            Log.e("run", "run");
            PtaMyAppointmentResposemodel.DataBean data = list.get(position);
            Log.e("llll", "" + data.getDateYear());
            // Positions are re-tagged on each bind because ViewHolders are recycled, so each tap
            // reports the row it is currently showing.
            ll_type_track.setTag(position);
            ll_type_track.setOnClickListener(this);
            ll_type_video.setTag(position);
            ll_type_video.setOnClickListener(this);
            ll_document.setTag(position);
            ll_document.setOnClickListener(this);
            ll_cancel.setTag(position);
            ll_cancel.setOnClickListener(this);
            // The text is shown as supplied by the data bean; nothing here counts it down.
            tv_time_remaning.setText(data.getRemainTimeTextLeft());

            // The track GIF takes clicks only when a track id passes isValidString. Otherwise its
            // listener is removed, it is made unclickable and it is dimmed to half opacity.
            // Setting a listener in the valid branch makes the view clickable again, so a recycled
            // row recovers.
            if (isValidString(data.getTrackid())) {
                iv_gif_track.setOnClickListener(this);
                iv_gif_track.setTag(position);
                iv_gif_track.setAlpha(1.0f);
            } else {
                iv_gif_track.setOnClickListener(null);
                iv_gif_track.setClickable(false);
                iv_gif_track.setAlpha(0.5f);
            }
            // A null or empty URL loads the placeholder drawable through Picasso, which replaces
            // any request still pending for this view from an earlier bind.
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
            // The booking id is shown bare, with no label text.
            tv_visit_id.setText(data.getBooking_id());
            tv_status.setText(data.getBooking_status());
            tv_provider_name.setText(data.getProname());
            tv_phase.setText(data.getVisit_type_name() + " - " + data.getVisit_type_show());

            tv_date.setText(data.getDateYear());
            tv_time.setText(data.getTimeCustom());

            // Example: provider type "PT" with visit mode "online" shows the video container and
            // hides track; "PT" with "Clinic", or any other provider type, shows the track
            // container instead.
            if (data.getProtype().equalsIgnoreCase("PT") && data.getVisit_type_show().equalsIgnoreCase("Online")) {
                ll_type_video.setVisibility(View.VISIBLE);
                ll_type_track.setVisibility(View.GONE);
            } else {
                ll_type_video.setVisibility(View.GONE);
                ll_type_track.setVisibility(View.VISIBLE);
            }

            // Both GIFs are reloaded on every bind. Glide ties the request to the context and
            // replaces any earlier load into the same ImageView. The listener returns false, so
            // Glide still sets the drawable on the view itself.
            Glide.with(context).asGif().load(com.R.drawable.start_call_gif).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                        }
                    });
                    return false;
                }
            }).into(iv_gif_video);
            // The track GIF is loaded and animated even when the row has no track id and the view
            // is dimmed.
            Glide.with(context).asGif().load(com.R.drawable.track_call_gif).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                        }
                    });
                    return false;
                }
            }).into(iv_gif_track);
        }

        @Override
        public void onClick(View v) {
            // Unboxes the Integer position set in setData and forwards it with the tapped view.
            performItemClick((int) v.getTag(), v);
        }
    }


}
