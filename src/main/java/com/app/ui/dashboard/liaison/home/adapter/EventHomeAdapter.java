/*
 * Binds HomeDashEvent items to dashboard event rows. Each row shows the title, the location, and
 * start and end times formatted by Utills. A patient photo appears only for "auto" events that
 * carry patient detail. updateData swaps in a new list and redraws everything.
 */
package com.app.ui.dashboard.liaison.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.HomeDashEvent;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

import java.util.ArrayList;

public class EventHomeAdapter extends AppBaseRecycleAdapter {
    /**
     * Read on every count and bind, so it must not be null once the adapter is attached.
     */
    ArrayList<HomeDashEvent> list;
    Context context;

    public EventHomeAdapter(Context context, ArrayList<HomeDashEvent> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_event_list_home));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    /**
     * Replaces the reference rather than copying, so later changes to the passed list show up on
     * the next bind.
     */
    public void updateData(ArrayList<HomeDashEvent> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_start_time, tv_end_time, tv_title, tv_location;
        ImageView img_user;

        public ViewHolder(View view) {
            super(view);
            tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_location = (TextView) view.findViewById(R.id.tv_location);
            img_user = (ImageView) view.findViewById(R.id.img_user);
        }

        @Override
        public void setData(int position) {
            // position comes from the base adapter and must be below getDataCount.
            HomeDashEvent event = list.get(position);
            tv_title.setText(event.getTitle());
            tv_location.setText(event.getLocation());
            tv_start_time.setText(Utills.ConvertDateDATE_HH_MM_AM_PM(event.getStart_date_time()));
            tv_end_time.setText(Utills.ConvertDateDATE_HH_MM_AM_PM(event.getEnd_time()));
            // Only automatic events tied to a patient get an avatar; every other row hides the
            // image view so the text takes its space.
            if (event.getEvent_type().equalsIgnoreCase("auto") && event.getPatient_detail() != null) {
                img_user.setVisibility(View.VISIBLE);
                // An empty image URL loads the bundled dummy drawable instead, so recycled rows
                // never keep an earlier patient's photo.
                if (!TextUtils.isEmpty(event.getPatient_detail().getImage())) {
                    Picasso.get()
                            .load(event.getPatient_detail().getImage())
                            .placeholder(R.drawable.dummy_user_images)
                            .error(R.drawable.dummy_user_images)
                            .into(img_user);
                } else {
                    Picasso.get()
                            .load(R.drawable.dummy_user_images)
                            .placeholder(R.drawable.dummy_user_images)
                            .error(R.drawable.dummy_user_images)
                            .into(img_user);
                }
            } else {
                img_user.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View view) {
            // Reads the row position from the view's tag and reports it through the base adapter's
            // click callback.
            performItemClick((int) view.getTag(), view);
        }
    }
}
