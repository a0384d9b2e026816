/*
 * Shows a list of time slots, each with its start and end time, a colour strip shaded by how many
 * providers are free in it, and an orange frame around the slot the caller marks as selected. The
 * adapter holds the slot list and the selected slot, and each ViewHolder reads both when it binds
 * a row, so updateData and setelected both redraw every row. Taps on a row go to the base
 * adapter's item-click handling, identified by position.
 */
package com.app.ui.dashboard.liaison.booking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.AvalibleSlot;

import java.util.ArrayList;

public class HeatMapTimeAdapter extends AppBaseRecycleAdapter {

    Context context;

    ArrayList<AvalibleSlot> list;
    /**
     * Slot to highlight. It stays null until setelected is called, and while it is null binding
     * leaves each row's frame background as it is.
     */
    AvalibleSlot selected_slot;

    public HeatMapTimeAdapter(Context context, ArrayList<AvalibleSlot> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new HeatMapTimeAdapter.ViewHolder(inflateLayout(R.layout.iteam_slot_layout));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<AvalibleSlot> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void setelected(AvalibleSlot selected_slot){
        this.selected_slot = selected_slot;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_time1,tv_time2,tv_view;
        LinearLayout ll_slot;

        public ViewHolder(View view) {
            super(view);

            tv_time1 = (TextView)view.findViewById(R.id.tv_time1);
            tv_time2 = (TextView)view.findViewById(R.id.tv_time2);
            tv_view = (TextView)view.findViewById(R.id.tv_view);
            ll_slot = (LinearLayout)view.findViewById(R.id.ll_slot);
        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }

        @Override
        public void setData(int position) {
            AvalibleSlot model = (AvalibleSlot) list.get(position);

            tv_time1.setText(model.getStart_time());
            tv_time2.setText(model.getEnd_time_time());



            // The position goes on the tag on every bind because recycled rows are reused for
            // other positions, and onClick reads it back to report which row was tapped.
            ll_slot.setTag(position);
            ll_slot.setOnClickListener(this);




            // Background colour reflects how many providers are available in the slot
            if (!TextUtils.isEmpty(model.getTotal_available_provider())) {
                if (model.getTotal_available_provider().equalsIgnoreCase("0")) {
                    tv_view.setBackgroundResource(R.color.white);
                } else if (model.getTotal_available_provider().equalsIgnoreCase("1")) {
                    tv_view.setBackgroundResource(R.color.color_1_avalibe);
                } else if (model.getTotal_available_provider().equalsIgnoreCase("2")) {
                    tv_view.setBackgroundResource(R.color.color_2_avalibe);
                } else {
                    tv_view.setBackgroundResource(R.color.color_3_avalibe);

                }

            } else {
                tv_view.setBackgroundResource(R.color.white);
            }


          if(selected_slot!=null){
              // Matching uses AvalibleSlot.equals, so the selected row gets the orange frame.
              // Every other row has its background removed because a recycled view may still carry
              // an earlier highlight.
              if(selected_slot.equals(list.get(position))){
                  ll_slot.setBackground(context.getResources().getDrawable(R.drawable.bg_button_orange_corner_5));
              }else {
                  ll_slot.setBackground(null);
              }
          }

        }
    }
}
