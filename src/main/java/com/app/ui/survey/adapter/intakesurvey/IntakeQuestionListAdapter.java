/*
 * Shows the questions of one survey section as tappable rows, tinting each row by the question's
 * selected flag. The owner passes in a list, which IntakeSurverySelctionAdapter does once per
 * section. getDataCount and setData both read that list, so it must be non-null when the adapter
 * is first bound. A tap on the question text sends the row position, kept in the view tag, to
 * performItemClick. updateData swaps in a new list reference and redraws every row.
 */
package com.app.ui.survey.adapter.intakesurvey;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.SurveyIntakeQuestionSelection;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class IntakeQuestionListAdapter extends AppBaseRecycleAdapter {
    Context context;
    /**
     * The list is held by reference, so bean changes the caller makes (such as toggling the
     * selected flag) show up on the next bind.
     */
    ArrayList<SurveyIntakeQuestionSelection.DataBean.QuestionsBean> list;

    public IntakeQuestionListAdapter(Context ctx,
                                 ArrayList<SurveyIntakeQuestionSelection.DataBean.QuestionsBean> list) {
        this.context = ctx;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_question_selection));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<SurveyIntakeQuestionSelection.DataBean.QuestionsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_question;
        LinearLayout ll_question;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tv_question = (TextView) rootView.findViewById(R.id.tv_question);
            this.ll_question = (LinearLayout) rootView.findViewById(R.id.ll_question);
        }

        @Override
        public void setData(int position) {
            SurveyIntakeQuestionSelection.DataBean.QuestionsBean bean = list.get(position);
            // The tag carries the adapter position so onClick can tell which row was tapped. Tag
            // and listener are set again on every bind because holders are recycled across
            // positions.
            tv_question.setTag(position);
            tv_question.setOnClickListener(this);
            tv_question.setText(bean.getQuestion());

            // Both branches set a color, so a recycled holder never keeps the highlight of the row
            // it showed before.
            if (bean.isIsseleted())
                ll_question.setBackgroundColor(context.getResources().getColor(R.color.map_my_location_color));
            else
                ll_question.setBackgroundColor(context.getResources().getColor(R.color.colorGray));

        }

        @Override
        public void onClick(View view) {
            // The Integer cast relies on setData having stored the position in the tag first.
            performItemClick((Integer) view.getTag(), view);
        }
    }
}
