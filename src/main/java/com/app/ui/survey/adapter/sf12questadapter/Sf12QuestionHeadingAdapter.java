/*
 * Builds a two-level list. Each outer row is a DataBean group with a heading and a nested
 * RecyclerView that Sf12QuestionAdapter fills with that group's questions. The outer position is
 * stored as the nested list's tag, so a tap on a nested row is reported through
 * performChildItemClick with both the group index and the question index. surid decides whether
 * the heading shows the group's title or its description, and it is passed down to the nested
 * adapter.
 */
package com.app.ui.survey.adapter.sf12questadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.Sf12SurevyQuestionModel;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class Sf12QuestionHeadingAdapter extends AppBaseRecycleAdapter {

    /**
     * Starts as "", but the constructor overwrites it with whatever the caller passes, including
     * null.
     */
    String surid = "";
    Context context;
    ArrayList<Sf12SurevyQuestionModel.DataBean> list;

    public Sf12QuestionHeadingAdapter(Context context, ArrayList<Sf12SurevyQuestionModel.DataBean> list, String surid) {
        this.context = context;
        this.list = list;
        this.surid = surid;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_sf12_question_heading));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_question_heading;
        RecyclerView recycler_view;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_question_heading = (TextView) itemView.findViewById(R.id.tv_question_heading);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        }

        @Override
        public void setData(int pos) {
            Sf12SurevyQuestionModel.DataBean databean = list.get(pos);

            // The click listener below reads this tag when the tap happens, not when the row is
            // bound. Refreshing it on every bind keeps a tap on this reused holder pointing at the
            // group it currently shows.
            recycler_view.setTag(pos);
            // With surid "3" the heading text is the title; otherwise it is the description. In
            // both branches an empty value hides the heading with GONE, so it takes no space.
            if (!TextUtils.isEmpty(surid) && surid.equalsIgnoreCase("3")) {

                if (!TextUtils.isEmpty(databean.getTitle())) {
                    tv_question_heading.setVisibility(View.VISIBLE);
                    tv_question_heading.setText(databean.getTitle());

                } else {

                    tv_question_heading.setVisibility(View.GONE);
                }
            } else {

                if (!TextUtils.isEmpty(databean.getDescription())) {
                    tv_question_heading.setVisibility(View.VISIBLE);

                } else {

                    tv_question_heading.setVisibility(View.GONE);
                }
                // setText runs even when the description is empty, which clears text left over
                // from an earlier bind of this reused holder.
                tv_question_heading.setText(databean.getDescription());

            }

            // A null or empty question list skips the nested adapter and falls to the else branch.
            if (databean.getQuestions() != null && databean.getQuestions().size() > 0) {

                // A fresh layout manager and adapter are created on every bind, so the nested list
                // never keeps rows from the group previously bound to this holder.
                recycler_view.setLayoutManager(new LinearLayoutManager(context));
                Sf12QuestionAdapter adapter = new Sf12QuestionAdapter(context, list.get(pos).getQuestions(), surid);
                recycler_view.setAdapter(adapter);


                ItemClickSupport.addTo(recycler_view)
                        .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                performChildItemClick((int) recycler_view.getTag(), position, v);
                            }
                        });
            } else {
                // Detaches the nested adapter so a reused holder does not keep showing the
                // previous group's questions.
                recycler_view.setAdapter(null);
            }
        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }
    }

    public void updateData(ArrayList<Sf12SurevyQuestionModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
