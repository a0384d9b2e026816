/*
 * Shows the answer options of a question as title rows with radio buttons, and reports a tap on
 * the button or the title through performItemClick with the row position. The type string chosen
 * at construction decides on every bind whether the radio button is shown. The checked state is
 * read from each AnswerModel's isIsselcted flag, so a selection persists only after the handler
 * updates that flag and refreshes the list.
 */
package com.app.ui.dialogs.ObjectiveData.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.AnswerModel;

import java.util.ArrayList;

public class ObjectiveAnswerAdapter extends AppBaseRecycleAdapter {

    Context context;
    ArrayList<AnswerModel> list;
    String type;

    /**
     * type must not be null, because setData calls equalsIgnoreCase on it for every row.
     */
    public ObjectiveAnswerAdapter(Context context, ArrayList<AnswerModel> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;

    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_objective_dialog_answer));
    }

    @Override
    public int getDataCount() {
        // The count follows the list last passed in, either at construction or through updateData.
        return list.size();
    }

    public void updateData(ArrayList<AnswerModel> data) {
        // Swaps the reference without copying, then redraws every row from the new list.
        list = data;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {


        TextView tv_answer_selection;

        RadioButton rb_select;
        LinearLayout ll_question;

        public ViewHolder(View view) {
            super(view);
            tv_answer_selection = view.findViewById(R.id.tv_answer_selection);
            rb_select = view.findViewById(R.id.rb_select);
            ll_question = view.findViewById(R.id.ll_question);
        }

        @Override
        public void setData(int position) {


            tv_answer_selection.setText(list.get(position).getTitle());
            rb_select.setOnClickListener(this);
            tv_answer_selection.setOnClickListener(this);
            // The position is kept in the tags because one listener, the holder, serves both
            // views. It is re-set on each bind since holders are reused.
            rb_select.setTag(position);
            tv_answer_selection.setTag(position);

            // Single-choice questions hide the radio button
            if(type.equalsIgnoreCase("Single")){
                // The match ignores case, so "single" or "SINGLE" also hides the button. Any other
                // value shows it.
                rb_select.setVisibility(View.GONE);
            }else{
                rb_select.setVisibility(View.VISIBLE);

            }
            // Checked is set in both branches so a recycled row never carries over the previous
            // item's state.
            if(list.get(position).isIsselcted()){
                rb_select.setChecked(true);
            }else{
                rb_select.setChecked(false);
            }
        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }
    }

}
