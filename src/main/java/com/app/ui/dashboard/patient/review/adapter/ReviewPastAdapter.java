/*
 * Binds past review entries into rows showing episode, problem, phase and a review status with an
 * action label. The base adapter calls getViewHolder, getDataCount and setData, and each reads the
 * shared list that updateData replaces. Each bind wires the action text as a click target tagged
 * with its position, and onClick reads that tag back to report which row was tapped.
 */
package com.app.ui.dashboard.patient.review.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.dashboard.patient.model.ReviewListModelPatient;

import java.util.ArrayList;

public class ReviewPastAdapter extends AppBaseRecycleAdapter {
    private ArrayList<ReviewListModelPatient> list;
    Context context;

    public ReviewPastAdapter(Context context, ArrayList<ReviewListModelPatient> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_review_listing));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }


    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateData(ArrayList<ReviewListModelPatient> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {


        TextView tv_episode_name;
        TextView tv_problem_name;
        TextView tv_phase;
        TextView tv_phase_name;
        TextView tv_review_status;
        TextView tv_review_view;


        public ViewHolder(View view) {
            super(view);

            tv_episode_name = view.findViewById(R.id.tv_episode_name);
            tv_problem_name = view.findViewById(R.id.tv_problem_name);
            tv_phase = view.findViewById(R.id.tv_phase);
            tv_phase_name = view.findViewById(R.id.tv_phase_name);
            tv_review_status = view.findViewById(R.id.tv_review_status);
            tv_review_view = view.findViewById(R.id.tv_review_view);
        }

        @Override
        public void setData(int position) {
            ReviewListModelPatient model = list.get(position);


            // Listener and tag are set on every bind because holders are recycled; the tag must
            // reflect the current position for onClick to report the right row.
            tv_review_view.setOnClickListener(this);
            tv_review_view.setTag(position);
            tv_episode_name.setText(model.getEpisode());
            tv_problem_name.setText(model.getProblem());
            tv_phase.setText(model.getPhase_name());
            tv_phase_name.setText(model.getPhase_type_name());

            // A value of "1", compared case-insensitively, means a review exists; any other value
            // falls to the pending branch, so "0" shows "Pending" and "Give Review".
            if (model.getIs_reted().equalsIgnoreCase("1")) {
                tv_review_status.setText("Review Provided");
                tv_review_view.setText("View Review");
                // The colour is resolved through the base adapter's getContext rather than the
                // context field passed to the constructor.
                tv_review_status.setTextColor(ReviewPastAdapter.this.getContext().getColor(R.color.quantum_vanillagreenA200));
            } else {
                tv_review_status.setText("Pending");
                tv_review_view.setText("Give Review");
                tv_review_status.setTextColor(ReviewPastAdapter.this.getContext().getColor(R.color.red));
            }
        }

        @Override
        public void onClick(View v) {
            // Reads back the position stored in setData and forwards it with the tapped view, so a
            // listener can tell which control was clicked.
            performItemClick((int) v.getTag(), v);
        }
    }
}
