/*
 * Binds pending evaluation bookings into list rows, showing each row's title, status and a
 * formatted date. Each row's look depends on its status name. A row that comes after a
 * still-to-book follow-up visit is greyed out and made unclickable. Every other row sends clicks,
 * with its position, through performItemClick. The list is held by reference and replaced through
 * updateData, which re-binds every row.
 */
package com.app.ui.dashboard.pta.bookingHistory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.dashboard.pta.model.resposemodel.PtaPendingEvelBookingModel;
import com.utilities.Utills;

import java.util.ArrayList;

public class EvalutionBookingAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<PtaPendingEvelBookingModel.DataBean.BookingsBean> list;


    public EvalutionBookingAdapter(Context context, ArrayList<PtaPendingEvelBookingModel.DataBean.BookingsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return (new ViewHolder(inflateLayout(R.layout.iteam_pending_evel_pta)));
    }

    @Override
    public int getDataCount() {
        // The row count is read from the current list on each call, so the list must be non-null.
        return list.size();

    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_booking;
        TextView tv_booking_name;
        LinearLayout ll_booking_status;
        ImageView img_calender;
        LinearLayout ll_main;
        TextView tv_date;
        TextView tv_status;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_booking = itemView.findViewById(R.id.tv_booking);
            tv_booking_name = itemView.findViewById(R.id.tv_booking_name);
            ll_booking_status = itemView.findViewById(R.id.ll_booking_status);
            img_calender = itemView.findViewById(R.id.img_calender);
            ll_main = itemView.findViewById(R.id.ll_main);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_status = itemView.findViewById(R.id.tv_status);


        }

        @Override
        public void setData(int position) {
            // The position indexes the list directly, so it must lie between 0 and size minus 1 of
            // whatever list is current.
            PtaPendingEvelBookingModel.DataBean.BookingsBean bookingsBean = list.get(position);
            tv_booking.setText(bookingsBean.getTitle());
            tv_booking_name.setText("Book " + bookingsBean.getTitle());
            tv_status.setText(bookingsBean.getStatusname());
            // The date is multiplied by 1000 and passed as a decimal string; the L suffix keeps
            // the product in long arithmetic. For example, a date of 1600000000 becomes
            // "1600000000000".
            tv_date.setText(Utills.DATE_FORMATE_MM_DD_YYYY_TIME("" + bookingsBean.getDate() * 1000L));
            // Status names match without regard to case. Incomplete, completed, Scheduled and
            // Cancelled show the status strip, hide the booking name and calendar, and use a grey
            // background. Missed does the same on white. Any other status hides the strip, shows
            // the name and calendar, and uses white.
            if (bookingsBean.getStatusname().equalsIgnoreCase("Incomplete")) {
                ll_booking_status.setVisibility(View.VISIBLE);
                tv_booking_name.setVisibility(View.GONE);
                img_calender.setVisibility(View.GONE);
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.darkness_gray));

            } else if (bookingsBean.getStatusname().equalsIgnoreCase("completed")) {
                ll_booking_status.setVisibility(View.VISIBLE);
                tv_booking_name.setVisibility(View.GONE);
                img_calender.setVisibility(View.GONE);
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.darkness_gray));

            } else if (bookingsBean.getStatusname().equalsIgnoreCase("Scheduled")) {
                ll_booking_status.setVisibility(View.VISIBLE);
                tv_booking_name.setVisibility(View.GONE);
                img_calender.setVisibility(View.GONE);
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.darkness_gray));

            } else if (bookingsBean.getStatusname().equalsIgnoreCase("Cancelled")) {
                ll_booking_status.setVisibility(View.VISIBLE);
                tv_booking_name.setVisibility(View.GONE);
                img_calender.setVisibility(View.GONE);
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.darkness_gray));

            } else if (bookingsBean.getStatusname().equalsIgnoreCase("Missed")) {
                ll_booking_status.setVisibility(View.VISIBLE);
                tv_booking_name.setVisibility(View.GONE);
                img_calender.setVisibility(View.GONE);
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.white));

            } else {
                ll_booking_status.setVisibility(View.GONE);
                tv_booking_name.setVisibility(View.VISIBLE);
                img_calender.setVisibility(View.VISIBLE);
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.white));

            }

            // This check runs after the status styling, so a locked row ends up grey whatever its
            // status. Clearing the listener matters because a reused holder may still carry one
            // from an earlier bind.
            if (!isCheckFlowUp(position)) {
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.darkness_gray));
                ll_main.setOnClickListener(null);

            } else {
                // The tag carries the position that onClick reads back.
                ll_main.setTag(position);
                ll_main.setOnClickListener(this);
            }
        }

        // False when an earlier row is a still-to-book follow-up visit, which locks this row.
        private boolean isCheckFlowUp(int position) {
            boolean flag = false;
            for (int i = 0; i < list.size(); i++) {
                // Position is tested before row i is examined, so only rows with a smaller index
                // can set the flag. Example: if row 1 is a "Book" follow-up, rows 0 and 1 return
                // true and rows 2 onward return false.
                if (i == position && flag) {
                    return false;
                } else {
                    PtaPendingEvelBookingModel.DataBean.BookingsBean bookingsBean = list.get(i);
                    // Both tests use case-sensitive contains, unlike the equalsIgnoreCase status
                    // checks in setData.
                    if (bookingsBean.getStatusname().contains("Book") && bookingsBean.getVisit_type_name().contains("Follow Up")) {
                        flag = true;
                    }

                }
            }
            // Reached when the scan found no earlier follow-up row before the position.
            return true;

        }

        @Override
        public void onClick(View v) {
            // The tag must hold an Integer. Only ll_main gets this listener, and its tag is set in
            // setData.
            performItemClick((Integer) v.getTag(), v);
        }

    }

    public void updateData(ArrayList<PtaPendingEvelBookingModel.DataBean.BookingsBean> list) {
        // The new list is stored by reference, so later changes the caller makes to it show up
        // after the next bind.
        this.list = list;
        notifyDataSetChanged();
    }
}
