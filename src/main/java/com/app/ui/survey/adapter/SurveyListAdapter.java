/*
 * Renders each SurveryModel as a row in one of three states. An unassigned survey shows only its
 * checkbox. An assigned and completed survey shows the view and reassign actions with its
 * completion date in teal. An assigned survey that is still pending shows reminder and start
 * actions with "Pending" in red. Each clickable child is tagged with the row position and routed
 * through performItemClick, so the host tells clicks apart by the view that was clicked and reads
 * the position from the tag.
 */
package com.app.ui.survey.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.SurveryModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SurveyListAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<SurveryModel> list;

    public SurveyListAdapter(Context context, ArrayList<SurveryModel> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_survey_list));

    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<SurveryModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_name, tv_description, tv_status, tv_assgined_date,tv_view,tv_reminder,tv_start,tv_review_status;
        LinearLayout ll_completed, ll_assgin,ll_view;
        CheckBox checkbox;
        TextView tv_reassgin;
        ImageView img_survey_type;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_assgined_date = itemView.findViewById(R.id.tv_assgined_date);
            tv_reassgin = itemView.findViewById(R.id.tv_reassgin);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_view=itemView.findViewById(R.id.tv_view);
            ll_view=itemView.findViewById(R.id.ll_view);
            ll_completed = itemView.findViewById(R.id.ll_completed);
            ll_assgin = itemView.findViewById(R.id.ll_assgin);
            tv_review_status=itemView.findViewById(R.id.tv_review_status);
            checkbox = itemView.findViewById(R.id.checkbox);
            tv_reminder=itemView.findViewById(R.id.tv_reminder);
            tv_start=itemView.findViewById(R.id.tv_start);
            img_survey_type=itemView.findViewById(R.id.img_survey_type);
        }

        @Override
        public void setData(int position) {

            SurveryModel model = list.get(position);

            // Holders are recycled, so every bind sets the listener and the tag again for the
            // current position; onClick casts that tag to Integer.
            ll_view.setOnClickListener(this);
            ll_view.setTag(position);

            tv_reminder.setOnClickListener(this);
            tv_reminder.setTag(position);

            tv_reassgin.setOnClickListener(this);
            tv_reassgin.setTag(position);

            checkbox.setOnClickListener(this);
            checkbox.setTag(position);

            tv_start.setOnClickListener(this);
            tv_start.setTag(position);

            // The checkbox starts hidden on every bind, and only the unassigned branch shows it
            // again.
            checkbox.setVisibility(View.GONE);

            tv_name.setText(model.getName());
            tv_description.setText(model.getDescription());


            // The name is matched case-insensitively against "Intake Survey", and every other name
            // gets the second image; a null name would throw here.
            if (model.getName().equalsIgnoreCase("Intake Survey")){
                Picasso.get().load(R.drawable.surveys_list_page).into(img_survey_type);
            } else {
                Picasso.get().load(R.drawable.img_sf_12).into(img_survey_type);
            }


            // A non-null assign bean means the survey was assigned; isViewButtonVisible then
            // separates completed from pending.
            if (model.getAssginBean() != null) {
                tv_assgined_date.setText("Last Assgin on : " + model.getAssginBean().getDateAssgin());
                tv_assgined_date.setVisibility(View.VISIBLE);
                // The checked state follows isIsselcted even though the checkbox stays hidden in
                // this branch.
                if (model.isIsselcted()){
                    checkbox.setChecked(true);
                }
                else {
                    checkbox.setChecked(false);
                }

                if (model.getAssginBean().isViewButtonVisible()) {
                    tv_reassgin.setVisibility(View.VISIBLE);

                    tv_reminder.setVisibility(View.GONE);
                    tv_view.setVisibility(View.VISIBLE);
                    tv_start.setVisibility(View.GONE);

                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setText("Completed on  "+model.getAssginBean().getDateCompleteion());
                    tv_status.setTextColor(Color.parseColor("#48a0ae"));


                } else {

                    tv_reassgin.setVisibility(View.GONE);

                    tv_reminder.setVisibility(View.VISIBLE);
                    tv_view.setVisibility(View.GONE);
                    tv_start.setVisibility(View.VISIBLE);

                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setText("Pending");
                    tv_status.setTextColor(Color.parseColor("#FF0000"));
                }
            } else {
                // INVISIBLE keeps the status and date space so row height stays steady, while GONE
                // removes the action buttons from the layout.
                tv_status.setVisibility(View.INVISIBLE);
                tv_reassgin.setVisibility(View.GONE);
                tv_reminder.setVisibility(View.GONE);

                checkbox.setVisibility(View.VISIBLE);

                tv_assgined_date.setVisibility(View.INVISIBLE);
                tv_view.setVisibility(View.GONE);
                tv_start.setVisibility(View.GONE);
                tv_review_status.setVisibility(View.GONE);
            }
        }
        @Override
        public void onClick(View v) {
            // The position comes from the tag set in setData, so a view clicked before its first
            // bind would have no tag.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
