/*
 * Shows daily activity entries as rows with patient name and visit type, booking id, problem,
 * visit type and a formatted date. Each row also has action areas whose visibility depends on the
 * entry's status, and a patient image loaded through Picasso behind a progress spinner. The start,
 * resume, view and edit views all carry the row position as their tag and send clicks through
 * onClick to performItemClick, so the receiver tells the actions apart by the clicked view.
 * updateData replaces the list and redraws all rows.
 */
package com.app.ui.dashboard.dailyactivitynotes.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.DailyActivityListResponseModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

import java.util.ArrayList;

public class DailyActvityListAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<DailyActivityListResponseModel.DataBean.DailyBean> list = new ArrayList<>();

    public DailyActvityListAdapter(Context context, ArrayList<DailyActivityListResponseModel.DataBean.DailyBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.iteam_notes_dailly);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<DailyActivityListResponseModel.DataBean.DailyBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Child views are looked up once per inflated row and reused on every later bind of that row.
     */
    private class ViewHolder extends BaseViewHolder {
        ProgressBar progressBar;
        LinearLayout ll_notes_start, ll_resume_notes, ll_view_edit, ll_view, ll_edit;
        TextView tv_patient_name_episode, tv_booking_id, tv_phase, tv_booking_type, tv_date;
        ImageView profile_image;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_patient_name_episode = itemView.findViewById(R.id.tv_patient_name_episode);
            tv_booking_id = itemView.findViewById(R.id.tv_booking_id);
            tv_phase = itemView.findViewById(R.id.tv_phase);
            tv_booking_type = itemView.findViewById(R.id.tv_booking_type);
            tv_date = itemView.findViewById(R.id.tv_date);
            ll_notes_start = itemView.findViewById(R.id.ll_notes_start);
            ll_resume_notes = itemView.findViewById(R.id.ll_resume_notes);
            ll_view_edit = itemView.findViewById(R.id.ll_view_edit);
            ll_view = itemView.findViewById(R.id.ll_view);
            ll_edit = itemView.findViewById(R.id.ll_edit);
            profile_image = itemView.findViewById(R.id.profile_image);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        public void setData(int pos) {
            DailyActivityListResponseModel.DataBean.DailyBean model = list.get(pos);
            // Listeners and tags are set before the null check on detail, so all four actions
            // still report clicks when detail is missing.
            ll_notes_start.setOnClickListener(this);
            ll_notes_start.setTag(pos);

            ll_resume_notes.setOnClickListener(this);
            ll_resume_notes.setTag(pos);

            ll_view.setOnClickListener(this);
            ll_view.setTag(pos);

            ll_edit.setOnClickListener(this);
            ll_edit.setTag(pos);

            // When detail is null, none of the texts, action visibilities or the image below are
            // set for this bind, so the row shows what its view last held.
            if (model.getDetail() != null) {
                tv_patient_name_episode.setText(model.getDetail().getPatientname() + " - " + model.getDetail().getVisit_type_show() + " Visit");
                tv_booking_id.setText(model.getDetail().getBooking_id());
                tv_phase.setText(model.getDetail().getProblem());
                tv_booking_type.setText(model.getDetail().getVisit_type_show());
                // The stored time is multiplied by 1000 before formatting, so a value of 90
                // reaches the formatter as 90000.
                String stringDate = Utills.getDateDaysMonthDaysYear(model.getDetail().getDatetime() * 1000);
                tv_date.setText(stringDate);

                //If status is 0 > not started
                if (model.getStatus() == 0) {
                    // Status 0 shows only the start action and hides the view/edit and resume
                    // groups.
                    updateViewVisibitity(ll_notes_start, View.VISIBLE);
                    updateViewVisibitity(ll_view_edit, View.GONE);
                    updateViewVisibitity(ll_resume_notes, View.GONE);
                } else {
                    // Other statuses keep the layout's actions, also on a row that showed status 0.
                    updateViewVisibitity(ll_notes_start, View.VISIBLE);
                    // The view/edit group holds ll_view and ll_edit, so showing it exposes both
                    // actions.
                    updateViewVisibitity(ll_view_edit, View.VISIBLE);
                    updateViewVisibitity(ll_resume_notes, View.VISIBLE);
                }
                // A non-empty image URL shows the spinner until Picasso reports success or failure
                // through the callback below.
                if (!TextUtils.isEmpty(model.getDetail().getPatientimage())) {
                    progressBar.setVisibility(View.VISIBLE);
                    Callback imageCallback = new Callback() {
                        // Either outcome hides the spinner; on error the stack trace is printed
                        // and the placeholder stays.
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    };
                    Picasso.get()
                            .load(model.getDetail().getPatientimage())
                            .placeholder(R.drawable.no_image)
                            .placeholder(R.drawable.no_image)
                            .into(profile_image, imageCallback);
                } else {
                    // A recycled row may still have a load pending from an earlier bind;
                    // cancelling it keeps that late image from replacing the no_image drawable set
                    // next.
                    Picasso.get().cancelRequest(profile_image);
                    profile_image.setImageResource(R.drawable.no_image);
                    progressBar.setVisibility(View.GONE);
                }

            }


        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer stored in setData; the clicked view tells the receiver which
            // action was chosen.
            int pos = (int) v.getTag();
            performItemClick(pos, v);
        }
    }
}
