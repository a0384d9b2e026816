/*
 * Binds a list of AvalibleSlot entries to time-row views, tinting each row by its
 * available-provider count and outlining the selected slot. When a slot carries patient data, the
 * row also shows that patient's name, address and picture. The constructor and updateData set the
 * list, and setelected sets the selection; both then trigger a full rebind through setData. A tap
 * on a slot reads back the position stored in the view's tag and hands it to performItemClick.
 */
package com.app.ui.dashboard.pta.bookingnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.AvalibleSlot;
import com.base.BaseRecycleAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

public class PtaHeatMapTimeAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<AvalibleSlot> list;
    /**
     * Compared with equals against each row in setData; while it is null, no highlight is applied
     * or cleared.
     */
    AvalibleSlot selected_slot;

    public PtaHeatMapTimeAdapter(final Context context, final ArrayList<AvalibleSlot> avalibleSlots) {
        this.context = context;
        list = avalibleSlots;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new PtaHeatMapTimeAdapter.ViewHolder(inflateLayout(R.layout.iteam_slot_pta_layout));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    /**
     * Replaces the list reference itself, so getDataCount and setData read the new list after the
     * full rebind.
     */
    public void updateData(final ArrayList<AvalibleSlot> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the previously highlighted row loses its background and the new one
     * gains it.
     */
    public void setelected(final AvalibleSlot selected_slot) {
        this.selected_slot = selected_slot;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView  tv_time1, tv_time2,tv_booking_name,tv_address;
        LinearLayout ll_slot,ll_patient_info;
        RelativeLayout rl_booking;
        ImageView img_user;

        public ViewHolder(final View itemView) {
            super(itemView);
            tv_time1 = itemView.findViewById(R.id.tv_time1);
            tv_time2 = itemView.findViewById(R.id.tv_time2);
            ll_slot = itemView.findViewById(R.id.ll_slot);
            img_user=itemView.findViewById(R.id.img_user);
            tv_booking_name=itemView.findViewById(R.id.tv_booking_name);
            rl_booking=itemView.findViewById(R.id.rl_booking);
            ll_patient_info=itemView.findViewById(R.id.ll_patient_info);
            tv_address=itemView.findViewById(R.id.tv_address);
        }

        @Override
        public void setData(final int position) {
            final AvalibleSlot time = list.get(position);
            tv_time1.setText(time.getStart_time());
            tv_time2.setText(time.getEnd_time_time());
            // The position is kept in the tag so onClick can recover it without holding a
            // reference to the holder.
            ll_slot.setTag(position);
            ll_slot.setOnClickListener(this);
            // The count is compared as text: "0" gives white, "1" and "2" get their own colours,
            // and any other non-empty value such as "5" or "01" gets the third colour. A null or
            // empty count uses the search-type colour instead.
            if (!TextUtils.isEmpty(time.getTotal_available_provider())) {
                if (time.getTotal_available_provider().equalsIgnoreCase("0")) {
                    rl_booking.setBackgroundResource(R.color.white);
                } else if (time.getTotal_available_provider().equalsIgnoreCase("1")) {
                    rl_booking.setBackgroundResource(R.color.color_1_avalibe);
                } else if (time.getTotal_available_provider().equalsIgnoreCase("2")) {
                    rl_booking.setBackgroundResource(R.color.color_2_avalibe);
                } else {
                    rl_booking.setBackgroundResource(R.color.color_3_avalibe);
                }
            } else {
                rl_booking.setBackgroundResource(R.color.color_1_search_type_3);
            }
            // Matching rows get the gray background and the others are set to none, which resets
            // recycled views that had been highlighted earlier.
            if (selected_slot != null) {
                if (selected_slot.equals(list.get(position))) {
                    ll_slot.setBackground(context.getResources().getDrawable(R.drawable.bg_gray));
                } else {
                    ll_slot.setBackground(null);
                }
            }


            // Slot info is an untyped object, and only a Map shows patient details. Gson
            // deserialises JSON objects held in Object fields as LinkedTreeMap, which the casts
            // below rely on.
            if(time.getPta_slot_info()!=null) {
                if (time.getPta_slot_info() instanceof Map) {
                    String patient_id = ((LinkedTreeMap)time.getPta_slot_info()).get("patientid").toString();
                    String patient_name = ((LinkedTreeMap)time.getPta_slot_info()).get("patientname").toString();
                    String patient_image = ((LinkedTreeMap)time.getPta_slot_info()).get("patientimage").toString();
                    String address = ((LinkedTreeMap)time.getPta_slot_info()).get("address").toString();
                    String visit_type = ((LinkedTreeMap)time.getPta_slot_info()).get("visit_type").toString();
                    String visit_type_name = ((LinkedTreeMap)time.getPta_slot_info()).get("visit_type_name").toString();

                    // For example, patient "Ann" with visit type "Home" shows "Ann-Home".
                    tv_booking_name.setText(patient_name + "-" + visit_type_name);
                    tv_address.setText(address);

                    // An empty image string loads the dummy drawable directly rather than a URL.
                    if (!TextUtils.isEmpty(patient_image)) {
                        Picasso.get().load(patient_image).error(R.drawable.dummy_user_images).placeholder(R.drawable.dummy_user_images).into(img_user);
                    } else {
                        Picasso.get().load(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).placeholder(R.drawable.dummy_user_images).into(img_user);
                    }




                    Log.e("images",patient_image);
                    ll_patient_info.setVisibility(View.VISIBLE);
                    img_user.setVisibility(View.VISIBLE);
                    // This runs after the count-based tint above, so booked slots are always blue
                    // whatever their provider count.
                    rl_booking.setBackgroundResource(R.color.blue_new);

                } else {
                    // Hiding these views explicitly is needed so a recycled row does not keep the
                    // previous patient's details.
                    ll_patient_info.setVisibility(View.GONE);
                    img_user.setVisibility(View.GONE);
                }
            }else {
                ll_patient_info.setVisibility(View.GONE);
                img_user.setVisibility(View.GONE);
            }

        }


        @Override
        public void onClick(final View v) {
            // The value is the one stored by setData for this row.
            final Integer position = (Integer) v.getTag();
            performItemClick(position, v);
        }
    }
}
