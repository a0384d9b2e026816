/*
 * Lists objective questions grouped by parent. A header shows the parent name when the parent id
 * differs from the previous row's, and a parent-answer label appears when that answer changes,
 * except for "Verbal" and "TD". Because each row compares only with the row before it, grouping
 * works only when rows of one parent are next to each other. Depending on the question type, a row
 * offers either tap-to-select text or a free-entry field, and typed text is written back into that
 * question's answer. Taps on the question text and the select text report the position through
 * performItemClick.
 */
package com.app.ui.dashboard.liaison.objectivedata.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.ObjectiveQuestionViewResponseModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class ObjectiveQuestion2ListAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<ObjectiveQuestionViewResponseModel.DataBean.QuestionsBean> list;

    public ObjectiveQuestion2ListAdapter(Context context, ArrayList<ObjectiveQuestionViewResponseModel.DataBean.QuestionsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_objective_question_2));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<ObjectiveQuestionViewResponseModel.DataBean.QuestionsBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public ArrayList<ObjectiveQuestionViewResponseModel.DataBean.QuestionsBean> getList() {
        return list;
    }

    public class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        public EditText et_answer;
        public TextView tv_title, tv_question, tv_select, tv_parent_answer;
        public LinearLayout ll_question;
        private TextWatcher answerWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_question = itemView.findViewById(R.id.tv_question);
            ll_question = itemView.findViewById(R.id.ll_question);
            tv_select = itemView.findViewById(R.id.tv_select);
            et_answer = itemView.findViewById(R.id.et_answer);
            tv_parent_answer = itemView.findViewById(R.id.tv_parent_answer);

        }


        @Override
        public void setData(int position) {
            final ObjectiveQuestionViewResponseModel.DataBean.QuestionsBean model = list.get(position);
            tv_question.setTag(position);
            tv_question.setOnClickListener(ViewHolder.this);
            tv_select.setTag(position);
            tv_select.setOnClickListener(ViewHolder.this);

            tv_question.setText(model.getTitle());
            // Both views get the same answer, and the type check below makes exactly one of them
            // visible.
            tv_select.setText(model.getAnswer());
            et_answer.setText(model.getAnswer());

            // A title of "Location of pain", in any case, gets a text keyboard. Every other title
            // gets numeric input.
            if (model.getTitle().equalsIgnoreCase("Location of pain")) {
                et_answer.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                et_answer.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // The first row sets the header text, shows the header and hides the parent answer.
            if (position == 0) {
                tv_title.setText(model.getParentname());
                updateViewVisibitity(tv_title, View.VISIBLE);
                updateViewVisibitity(tv_parent_answer, View.GONE);
            } else {
                // For example, parent ids 5, 5, 7 show the header on rows 0 and 2 and hide it on
                // row 1.
                if (list.get(position - 1).getParentid() == list.get(position).getParentid()) {
                    updateViewVisibitity(tv_title, View.GONE);
                } else {
                    updateViewVisibitity(tv_title, View.VISIBLE);
                }

                // For example, parent answers "Left", "Left", "Right" hide the label on row 1 and
                // show it on row 2. A current answer of "Verbal" or "TD" always hides it, and row
                // 0 hides it in the branch above. A null parent answer on either row would throw
                // here.
                String prevans = list.get(position - 1).getParent_ans();
                String curans = list.get(position).getParent_ans();
                if (curans.equalsIgnoreCase("Verbal") || curans.equalsIgnoreCase("TD")) {
                    updateViewVisibitity(tv_parent_answer, View.GONE);
                } else {
                    if (prevans.equalsIgnoreCase(curans)) {
                        updateViewVisibitity(tv_parent_answer, View.GONE);
                    } else {
                        updateViewVisibitity(tv_parent_answer, View.VISIBLE);
                    }
                }
                tv_parent_answer.setText(curans);
                tv_title.setText(model.getParentname());
            }
            // Only "select_input" uses the tap-to-select text. Any other type, including an
            // unknown one, shows the edit field with a "Type here" hint.
            if (model.getType().equalsIgnoreCase("select_input")) {
                updateViewVisibitity(et_answer, View.GONE);
                updateViewVisibitity(tv_select, View.VISIBLE);
            } else {
                updateViewVisibitity(et_answer, View.VISIBLE);
                updateViewVisibitity(tv_select, View.GONE);
                et_answer.setHint("Type here");
            }





            // Replacing the previous watcher keeps exactly one answer watcher on a recycled field.
            if (answerWatcher != null) {
                et_answer.removeTextChangedListener(answerWatcher);
            }
            answerWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    // Each keystroke stores the full field text in the question at the current
                    // adapter position, so getList returns the answers as typed.
                    ObjectiveQuestionViewResponseModel.DataBean.QuestionsBean data = list.get(getAdapterPosition());
                    data.setAnswer(et_answer.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
            et_answer.addTextChangedListener(answerWatcher);
        }

        @Override
        public void onClick(View view) {
            // tv_question and tv_select both receive an Integer position tag before they are
            // registered with this listener.
            performItemClick(((int) view.getTag()), view);
        }
    }
}
