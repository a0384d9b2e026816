/*
 * Shows survey sections as collapsible rows, each with a nested list of its questions drawn by
 * IntakeQuestionListAdapter. Every bind builds a fresh nested adapter and registers an
 * ItemClickSupport listener. A tap on a question then reports both the section position, kept in
 * the nested RecyclerView's tag, and the question position through performChildItemClick. The
 * title text and the icon both toggle the nested list between shown and GONE and swap the icon to
 * match. updateData replaces the section list and redraws.
 */
package com.app.ui.survey.adapter.intakesurvey;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.SurveyIntakeQuestionSelection;
import com.base.BaseRecycleAdapter;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class IntakeSurverySelctionAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<SurveyIntakeQuestionSelection.DataBean> list;

    public IntakeSurverySelctionAdapter(Context ctx, ArrayList<SurveyIntakeQuestionSelection.DataBean> list) {
        this.context = ctx;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_question_title));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<SurveyIntakeQuestionSelection.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_question_title;
        RecyclerView recycler_view;
        ImageView img_add;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tv_question_title = (TextView) rootView.findViewById(R.id.tv_question_title);
            this.img_add = (ImageView) rootView.findViewById(R.id.img_add);
            this.recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        }

        @Override
        public void setData(int position) {

            // The section position is stored on the nested RecyclerView because the item-click
            // callback only receives the question index. Storing it lets the callback recover
            // which section was tapped.
            recycler_view.setTag(position);
            SurveyIntakeQuestionSelection.DataBean bean = list.get(position);
            tv_question_title.setText(bean.getTitle());

            // A section whose questions are null or empty gets no nested adapter, so it shows no
            // questions and reports no clicks.
            if (bean.getQuestions()!=null&&bean.getQuestions().size()>0) {
                // Each bind gets a new LinearLayoutManager, which lays the questions out
                // vertically by default.
                recycler_view.setLayoutManager(new LinearLayoutManager(context));

                // The nested adapter receives the section's own question list, so it displays the
                // same bean objects the caller holds.
                IntakeQuestionListAdapter mAdapter = new IntakeQuestionListAdapter(context
                        , list.get(position).getQuestions());
                recycler_view.setAdapter(mAdapter);


                // Inside the callback, the parameter named position is the question index and
                // hides setData's position. That is why the section index is read back from the
                // tag instead.
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // For example, tapping the third question of section 1 reports section 1,
                        // question 2 and the tapped view.
                        performChildItemClick((Integer) recycler_view.getTag(), position, v);

                    }
                });
            } else {
                // Clearing the adapter removes questions left over from the section this recycled
                // holder showed before.
                recycler_view.setAdapter(null);
            }

            // setData does not reset visibility, so a recycled holder keeps the expanded or
            // collapsed state and icon it had for its previous section.
            tv_question_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visible list collapses to GONE with the ic_add_prob icon; any other state
                    // expands to VISIBLE with the ic_delete icon.
                    if (recycler_view.getVisibility() == View.VISIBLE) {
                        recycler_view.setVisibility(View.GONE);
                        img_add.setImageResource(R.drawable.ic_add_prob);
                    } else {
                        recycler_view.setVisibility(View.VISIBLE);
                        img_add.setImageResource(R.drawable.ic_delete);
                    }
                }
            });

            // Same toggle as the title, so tapping either view expands or collapses the section.
            img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recycler_view.getVisibility() == View.VISIBLE) {
                        recycler_view.setVisibility(View.GONE);
                        img_add.setImageResource(R.drawable.ic_add_prob);
                    } else {
                        recycler_view.setVisibility(View.VISIBLE);
                        img_add.setImageResource(R.drawable.ic_delete);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            performItemClick((Integer) view.getTag(), view);
        }

    }
}
