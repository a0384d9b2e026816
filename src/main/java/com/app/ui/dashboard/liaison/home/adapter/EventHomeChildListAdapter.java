/*
 * Binds one day's HomeDashEvent items inside a row of the parent event list. Each row shows the
 * title, the location, and start and end times formatted by Utills, plus a patient avatar for
 * "auto" events that have patient detail. The list is fixed at construction;
 * EventHomeParentListAdapter creates a new instance for each bound row.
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

public class EventHomeChildListAdapter extends AppBaseRecycleAdapter {

    /**
     * Events for a single date, supplied by the parent row; there is no update method, so a new
     * list needs a new adapter.
     */
    ArrayList<HomeDashEvent> datalist;
    Context context;

    public EventHomeChildListAdapter(Context context, ArrayList<HomeDashEvent> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_event_list_home));
    }

    @Override
    public int getDataCount() {
        return datalist.size();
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
            // position must be below datalist.size(), which getDataCount reports.
            HomeDashEvent event = datalist.get(position);
            tv_title.setText(event.getTitle());
            tv_location.setText(event.getLocation());
            tv_start_time.setText(Utills.ConvertDateDATE_HH_MM_AM_PM(event.getStart_date_time()));
            tv_end_time.setText(Utills.ConvertDateDATE_HH_MM_AM_PM(event.getEnd_time()));
            // Any event that is not "auto", or has no patient detail, gets its image view set to
            // GONE.
            if (event.getEvent_type().equalsIgnoreCase("auto") && event.getPatient_detail() != null) {
                img_user.setVisibility(View.VISIBLE);
                // Falls back to the dummy drawable when the patient has no image URL, which also
                // replaces any image from a recycled row.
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
            // The view's tag supplies the position passed to the base click handler.
            performItemClick((int) view.getTag(), view);
        }
    }
}
