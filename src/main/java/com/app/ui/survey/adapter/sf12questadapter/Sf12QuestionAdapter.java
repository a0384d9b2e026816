/*
 * Lists the questions of one group, each row showing the question text and its answer. setData
 * reads a QuestionsBean by position, tags the answer view with that position and makes the holder
 * its click listener, so a tap on the answer reaches performItemClick with the row index. When
 * surid is "3", a numeric answer code is shown as a word. Sf12QuestionHeadingAdapter creates one
 * of these for each heading row that has questions.
 */
package com.app.ui.survey.adapter.sf12questadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.Sf12SurevyQuestionModel;

import java.util.ArrayList;

public class Sf12QuestionAdapter extends AppBaseRecycleAdapter {

    Context context;
    ArrayList<Sf12SurevyQuestionModel.DataBean.QuestionsBean> list;
    String surid;

    public Sf12QuestionAdapter(Context context, ArrayList<Sf12SurevyQuestionModel.DataBean.QuestionsBean> list, String surid) {
        this.context = context;
        this.list = list;
        this.surid = surid;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_sf12_question));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_question, tv_answer;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
        }

        @Override
        public void setData(int pos) {

            Sf12SurevyQuestionModel.DataBean.QuestionsBean childbean = list.get(pos);

            // The tag is rewritten on every bind because holders are reused. onClick reads it back
            // as the position, so without the refresh a tap could report a row bound earlier.
            tv_answer.setTag(pos);
            tv_answer.setOnClickListener(this);

            tv_question.setText(childbean.getQuestion());
            tv_answer.setText(childbean.getAnswer());


            if (!TextUtils.isEmpty(surid) && surid.equalsIgnoreCase("3")) {
                // This inner check keeps a null or empty answer away from equalsIgnoreCase, and
                // such an answer stays as set above. Codes outside "0" to "4", such as "5", also
                // keep their raw text.
                if (!TextUtils.isEmpty(childbean.getAnswer())) {
                    if (childbean.getAnswer().equalsIgnoreCase("0"))
                        tv_answer.setText("None");

                    else if (childbean.getAnswer().equalsIgnoreCase("1"))
                        tv_answer.setText("Slight");

                    else if (childbean.getAnswer().equalsIgnoreCase("2"))
                        tv_answer.setText("Moderate");

                    else if (childbean.getAnswer().equalsIgnoreCase("3"))
                        tv_answer.setText("Severe");

                    else if (childbean.getAnswer().equalsIgnoreCase("4"))
                        tv_answer.setText("Extreme");
                }
            }

        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }
    }

    /**
     * Replaces the list reference and redraws all rows; the caller's list is used as is, not
     * copied.
     */
    public void updateData(ArrayList<Sf12SurevyQuestionModel.DataBean.QuestionsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
