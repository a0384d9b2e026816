/*
 * Shows a recycler list of objective questions, one row per question bean, binding each row's
 * title and colouring its container by the bean's state. The base adapter asks getDataCount for
 * the size and getViewHolder for new rows. Each holder's setData reads the current list at the
 * given position, so updateData swapping the list and calling notifyDataSetChanged is what
 * refreshes the rows. Taps on the title text go back through performItemClick, with the row
 * position kept in the view's tag.
 */
package com.app.ui.dashboard.liaison.objectivedata.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.ObjectiveQuestionResponseModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class ObjectiveQuestionListAdapter extends AppBaseRecycleAdapter {

    /**
     * Backing list, read by index on every bind; updateData replaces the reference rather than
     * editing it.
     */
    ArrayList<ObjectiveQuestionResponseModel.DataBean.QuestionsBean.QuestionBean> list;
    /**
     * Used only to resolve colour resources while binding.
     */
    Context context;

    public ObjectiveQuestionListAdapter(Context context, ArrayList<ObjectiveQuestionResponseModel.DataBean.QuestionsBean.QuestionBean> list) {
        this.context = context;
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

    public void updateData(ArrayList<ObjectiveQuestionResponseModel.DataBean.QuestionsBean.QuestionBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_question;
        LinearLayout ll_question;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            ll_question = (LinearLayout) itemView.findViewById(R.id.ll_question);
        }

        @Override
        public void setData(final int position) {

            ObjectiveQuestionResponseModel.DataBean.QuestionsBean.QuestionBean model = list.get(position);
            // The position is stored as the title's tag so onClick can recover which row was
            // tapped, even after the holder is reused for another position.
            tv_question.setTag(position);
            tv_question.setOnClickListener(this);
            tv_question.setText(model.getTitle());
            // Colour precedence: a selected question always wins. Otherwise a next value other
            // than "0" (compared ignoring case) gives inactive yellow, and exactly "0" gives gray.
            // For example, isseleted false with next "3" gives yellow.
            if (model.isIsseleted()) {
                ll_question.setBackgroundColor(context.getResources().getColor(R.color.map_my_location_color));
            } else {
                if (!model.getNext().equalsIgnoreCase("0")) {
                    ll_question.setBackgroundColor(context.getResources().getColor(R.color.colorYellow_inactive));
                } else {
                    ll_question.setBackgroundColor(context.getResources().getColor(R.color.colorGray));
                }

            }


        }

        @Override
        public void onClick(View v) {
            // The tag is the boxed Integer set in setData; unboxing it yields the adapter position
            // handed to the item-click handling.
            performItemClick((int) v.getTag(), v);
        }
    }
}
