/*
 * Shows a list of visit records as rows with a booking id, status, phase, visit type, provider
 * name, type, date and a provider photo. The base adapter is given a holder for each inflated row
 * and a count from the list size. setData fills a row from the record at its position. Clicks on
 * the library, exercise and notes areas are reported through performItemClick, with the row
 * position stored as the clicked view's tag. updateData swaps in a new list and redraws every row.
 */
package com.app.ui.dashboard.liaison.visit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.VisitModel;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VisitListAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * The list reference is replaced by updateData, so getDataCount and setData always read the
     * newest list.
     */
    ArrayList<VisitModel> list;

    public VisitListAdapter(Context context, ArrayList<VisitModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Each holder wraps a freshly inflated iteam_visit_list row and looks up its child views
        // once in its constructor.
        ViewHolder holder = new ViewHolder(inflateLayout(com.R.layout.iteam_visit_list));
        return holder;
    }

    @Override
    public int getDataCount() {
        return list.size();
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        ImageView profile_image;
        TextView tv_booking_id;
        TextView tv_booking_status;
        TextView tv_provider_name;
        TextView tv_provider_type;
        TextView tv_date;
        TextView tv_booking_status_images;
        TextView tv_visit_type_name;
        LinearLayout ll_library;
        LinearLayout ll_expercise;
        LinearLayout ll_notes;
        TextView tv_provider_type_therapy;

        RatingBar ratebar;

        public ViewHolder(View itemView) {
            super(itemView);
            profile_image = itemView.findViewById(com.R.id.profile_image);
            tv_booking_id = itemView.findViewById(com.R.id.tv_booking_id);
            tv_booking_status = itemView.findViewById(com.R.id.tv_booking_status);
            tv_provider_name = itemView.findViewById(com.R.id.tv_provider_name);
            tv_provider_type = itemView.findViewById(com.R.id.tv_provider_type);
            tv_date = itemView.findViewById(com.R.id.tv_date);
            tv_booking_status_images = itemView.findViewById(com.R.id.tv_booking_status_images);
            ll_library = itemView.findViewById(com.R.id.ll_library);
            ll_expercise = itemView.findViewById(com.R.id.ll_expercise);
            ll_notes = itemView.findViewById(com.R.id.ll_notes);
            tv_provider_type_therapy = itemView.findViewById(com.R.id.tv_provider_type_therapy);
            ratebar = itemView.findViewById(com.R.id.ratebar);
            tv_visit_type_name=itemView.findViewById(com.R.id.tv_visit_type_name);
        }

        @Override
        public void setData(int position) {
            // Views are recycled, so every field below is set on each bind; a value skipped here
            // would show the data of an earlier row.
            VisitModel model = list.get(position);
            ll_expercise.setOnClickListener(this);
            // The tag is written again on every bind, so a recycled row reports its current
            // position and not the one it was first bound to; onClick reads it back as an int.
            ll_expercise.setTag(position);
            ll_library.setOnClickListener(this);
            ll_library.setTag(position);
            ll_notes.setOnClickListener(this);
            ll_notes.setTag(position);
            // The notes area is hidden on every bind, so its click listener never fires while the
            // row is shown.
            ll_notes.setVisibility(View.GONE);

            // Width 0 with weight 1.5 lets the parent split the row width by weight. The same
            // params object is given to both library and exercise, so they get equal shares.
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
            ll_library.setLayoutParams(linearLayout);
            ll_expercise.setLayoutParams(linearLayout);

            tv_booking_id.setText(model.getBooking_id());
            tv_booking_status.setText(model.getStatus_name());
            tv_booking_status_images.setText(model.getPhase_type_name());
            tv_visit_type_name.setText(model.getVisit_type_name());
            tv_provider_type.setText(model.getProtype());
            tv_date.setText(model.getDate());
            if (!TextUtils.isEmpty(model.getProimage())) {
                Picasso.get()
                        .load(model.getProimage())
                        .error(com.R.drawable.dummy_player_icon)
                        .placeholder(com.R.drawable.dummy_player_icon)
                        .into(profile_image);
            } else {
                // Cancelling any pending Picasso load stops an earlier request for this recycled
                // view from replacing the default icon once it finishes.
                Picasso.get().cancelRequest(profile_image);
                profile_image.setImageResource(com.R.drawable.dummy_player_icon);
            }
            if (!TextUtils.isEmpty(model.getProname())) {
                tv_provider_name.setText(model.getProname());
            } else {
                // The empty string clears a name left over from a previously bound record.
                tv_provider_name.setText("");
            }

            tv_provider_type_therapy.setText(model.getVisit_type_name());
            tv_provider_type_therapy.setVisibility(View.GONE);

            // The match ignores case, so "home visit" also hides the phase text. Every other visit
            // type shows it.
            if (model.getVisit_type_name().equalsIgnoreCase("Home Visit")) {
                tv_booking_status_images.setVisibility(View.GONE);
            } else {
                tv_booking_status_images.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag holds the position set in setData, so a click maps straight to a list index.
            int id = (int) v.getTag();
            performItemClick(id, v);
        }

    }

    /**
     * notifyDataSetChanged rebinds all visible rows, because nothing here computes which items
     * changed.
     */
    public void updateData(ArrayList<VisitModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }


}
