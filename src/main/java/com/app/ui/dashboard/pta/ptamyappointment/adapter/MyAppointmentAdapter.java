/*
 * Binds a list of appointment beans into the rows of a recycler list built on the app's base
 * adapter, with one ViewHolder per row inflated from a fixed item layout. Each bind fills in the
 * patient, booking and date text and loads a patient image or a fallback drawable with Picasso. It
 * then picks a mode icon, hides every optional section, and shows again only the sections that
 * match the booking status string. Clicks on four row views carry the row position as their tag
 * and go to performItemClick, so the adapter's owner decides what each click does. updateData
 * swaps the whole list and redraws every row.
 */
package com.app.ui.dashboard.pta.ptamyappointment.adapter;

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
import java.util.Calendar;

public class MyAppointmentAdapter extends AppBaseRecycleAdapter {

    /**
     * getDataCount and setData both read this list, and updateData replaces it whole; a null list
     * makes getDataCount throw.
     */
    ArrayList<PtaMyAppointmentResposemodel.DataBean> list;
    /**
     * Used only in setData, to resolve the row background colours.
     */
    Context context;

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public MyAppointmentAdapter(Context context, ArrayList<PtaMyAppointmentResposemodel.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        // Every id looked up in ViewHolder must exist in this layout, or findViewById returns null
        // and setData throws on its first call.
        return new ViewHolder(inflateLayout(R.layout.iteam_pta_visit_list));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    /**
     * Replaces the reference and then calls notifyDataSetChanged, so every visible row is bound
     * again against the new list.
     */
    public void updateData(ArrayList<PtaMyAppointmentResposemodel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so each holder reads the adapter's current list and context.
     */
    private class ViewHolder extends BaseViewHolder {
        TextView tv_provider_name, tv_problem, tv_phase, tv_time, tv_date, tv_visit_type, tv_reason, tv_status,tv_checking_time,tv_booking_status;
        ImageView profile_image, img_checkin, img_missed_reason;
        LinearLayout ll_main, ll_completed, ll_repeat, ll_cancel, ll_missed,ll_checkin_time;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_provider_name = itemView.findViewById(R.id.tv_provider_name);
            profile_image = itemView.findViewById(R.id.profile_image);
            tv_problem = itemView.findViewById(R.id.tv_problem);
            tv_phase = itemView.findViewById(R.id.tv_phase);
            img_checkin = itemView.findViewById(R.id.img_checkin);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_date = itemView.findViewById(R.id.tv_date);
            ll_main = itemView.findViewById(R.id.ll_main);
            ll_completed = itemView.findViewById(R.id.ll_completed);
            tv_visit_type = itemView.findViewById(R.id.tv_visit_type);
            ll_repeat = itemView.findViewById(R.id.ll_repeat);
            ll_cancel = itemView.findViewById(R.id.ll_cancel);
            ll_missed = itemView.findViewById(R.id.ll_missed);
            tv_reason = itemView.findViewById(R.id.tv_reason);
            img_missed_reason = itemView.findViewById(R.id.img_missed_reason);
            tv_status = itemView.findViewById(R.id.tv_status);
            ll_checkin_time = itemView.findViewById(R.id.ll_checkin_time);
            tv_checking_time = itemView.findViewById(R.id.tv_checking_time);
            tv_booking_status = itemView.findViewById(R.id.tv_booking_status);
        }

        /**
         * Rebinds a possibly recycled row, so every view whose look depends on the bean is set
         * again on each call.
         */
        @Override
        public void setData(int pos) {
            // onClick casts the tag back to int, so each clickable view must get its current
            // position here on every bind.
            img_checkin.setTag(pos);
            img_checkin.setOnClickListener(this);
            ll_main.setTag(pos);
            ll_main.setOnClickListener(this);
            ll_missed.setTag(pos);
            ll_missed.setOnClickListener(this);
            ll_repeat.setTag(pos);
            ll_repeat.setOnClickListener(this);

            PtaMyAppointmentResposemodel.DataBean bean = list.get(pos);

            tv_provider_name.setText(bean.getPatientname());
            tv_visit_type.setText(bean.getBooking_id());
            tv_date.setText(bean.getDateCustom());
            tv_time.setText(bean.getTimeCustom());

            tv_reason.setText("");
            tv_reason.setVisibility(View.VISIBLE);
            tv_booking_status.setText("Status : "+bean.getBooking_status());

            // A past appointment still in drive mode moves on to check-in mode.
            if (bean.getDatetime() * 1000L < Calendar.getInstance().getTimeInMillis() && bean.getPta_mode_status().equalsIgnoreCase("0")) {
                // This changes the bean inside the list, so the new mode stays for later binds.
                // Datetime is in seconds: a value of 1,000 becomes 1,000,000 ms, which is earlier
                // than now, so mode "0" turns into "1" and the check-in icon is loaded below.
                // getPta_mode_status must be non-null here.
                bean.setPta_mode_status("1");
            }

            // TextUtils.isEmpty treats null as empty. Both branches load into profile_image, so a
            // recycled row never keeps the previous patient's picture.
            if (!TextUtils.isEmpty(bean.getPatientimage())) {
                Picasso.get()
                        .load(bean.getPatientimage())
                        .placeholder(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .into(profile_image);
            } else {
                Picasso.get()
                        .load(R.drawable.dummy_user_images)
                        .placeholder(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .into(profile_image);
            }

            tv_problem.setText(bean.getEpisode());
            tv_phase.setText("Phase :  " + bean.getPhase_type_name());

            // Mode "0" shows the drive icon, "1" the check-in icon and "2" the checkout icon.
            if (bean.getPta_mode_status().equalsIgnoreCase("0")) {
                Picasso.get().load(R.drawable.ic_drive).into(img_checkin);
            } else if (bean.getPta_mode_status().equalsIgnoreCase("1")) {
                Picasso.get().load(R.drawable.ic_checkin).into(img_checkin);
            } else if (bean.getPta_mode_status().equalsIgnoreCase("2")) {
                Picasso.get().load(R.drawable.ic_checkout).into(img_checkin);
            }

            // First every optional section is hidden, so a recycled row drops the sections of its
            // old status. Each branch below then only turns on what it needs.
            ll_completed.setVisibility(View.GONE);
            ll_missed.setVisibility(View.GONE);
            ll_repeat.setVisibility(View.GONE);
            ll_cancel.setVisibility(View.GONE);
            img_checkin.setVisibility(View.GONE);
            ll_checkin_time.setVisibility(View.GONE);
            img_missed_reason.setVisibility(View.GONE);

            // The raw status is the default label; the Incomplete branch and the short-reason
            // Missed Visit branch blank it.
            tv_status.setText(bean.getBooking_status());

            // The status checks ignore case. A status that matches none of the four branches keeps
            // every optional section hidden and gets the white background below.
            if (bean.getBooking_status().equalsIgnoreCase("Scheduled")) {
                ll_completed.setVisibility(View.GONE);
                ll_repeat.setVisibility(View.VISIBLE);
                ll_cancel.setVisibility(View.VISIBLE);
                img_checkin.setVisibility(View.VISIBLE);
            } else if (bean.getBooking_status().equalsIgnoreCase("Incomplete")) {
                ll_completed.setVisibility(View.VISIBLE);
                ll_repeat.setVisibility(View.GONE);
                ll_cancel.setVisibility(View.GONE);
                ll_checkin_time.setVisibility(View.GONE);

                // With no check-in time the row shows the missed layout and the two-line "Missed
                // Visit" text. With a check-in time it shows the check-in row instead.
                if (TextUtils.isEmpty(bean.getCheckin())){
                    ll_checkin_time.setVisibility(View.GONE);
                    img_checkin.setVisibility(View.VISIBLE);
                    ll_missed.setVisibility(View.VISIBLE);
                    img_missed_reason.setVisibility(View.GONE);
                    tv_status.setText("");
                    tv_reason.setText("Missed  \n Visit");


                }else{
                    ll_checkin_time.setVisibility(View.VISIBLE);
                    img_checkin.setVisibility(View.VISIBLE);
                    ll_missed.setVisibility(View.GONE);
                    tv_status.setText("");
                    tv_checking_time.setText("Checkin : "+bean.getCheckin());
                }

            } else if (bean.getBooking_status().equalsIgnoreCase("completed")) {
                ll_completed.setVisibility(View.VISIBLE);
                ll_missed.setVisibility(View.GONE);
                ll_repeat.setVisibility(View.GONE);
                ll_cancel.setVisibility(View.GONE);
                img_checkin.setVisibility(View.GONE);

            } else if (bean.getBooking_status().equalsIgnoreCase("Missed Visit")) {

                // A reason of more than two characters shows the reason icon, and the reason text
                // ends up hidden. For example "abc" (3) shows the icon, while "ok" (2) falls to
                // the else branch and shows the "Missed Visit" text. getMissed_reasion must be
                // non-null.
                if (bean.getMissed_reasion().length() > 2) {
                    ll_checkin_time.setVisibility(View.GONE);
                    ll_completed.setVisibility(View.VISIBLE);
                    ll_missed.setVisibility(View.VISIBLE);
                    tv_reason.setText("Reason");
                    tv_reason.setVisibility(View.VISIBLE);
                    img_checkin.setVisibility(View.GONE);
                    img_missed_reason.setVisibility(View.VISIBLE);
                    tv_reason.setVisibility(View.GONE);
                } else {
                    ll_completed.setVisibility(View.VISIBLE);
                    ll_missed.setVisibility(View.VISIBLE);
                    ll_repeat.setVisibility(View.GONE);
                    ll_cancel.setVisibility(View.GONE);
                    tv_status.setText("");
                    tv_reason.setText("Missed Visit");
                    img_checkin.setVisibility(View.GONE);

                }

            }


            // The background is chosen apart from the visibility rules. Completed and Missed Visit
            // use the same colour, and any other status falls to white.
            if (bean.getBooking_status().equalsIgnoreCase("Incomplete")) {
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.colorinComplete));
            } else if (bean.getBooking_status().equalsIgnoreCase("completed")) {
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.colorComplete));
            } else if (bean.getBooking_status().equalsIgnoreCase("Missed Visit")) {
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.colorComplete));
            } else {
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }

        }

        @Override
        public void onClick(View view) {
            // The tag unboxes to the position set in setData. Passing the clicked view as well
            // lets the listener tell which of the four tagged views was tapped.
            performItemClick((int) view.getTag(), view);
        }
    }
}
