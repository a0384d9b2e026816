/*
 * Binds a list of ChareCodeModel entries to rows that show each entry's code and title next to a
 * radio button. A tap on either the radio button or the text is reported through performItemClick
 * with the row position. The checked state shown after any rebind comes only from each model's
 * isIsselcted flag, so the click handler must update that flag and refresh the list for a choice
 * to persist.
 */
package com.app.ui.dialogs.ObjectiveData.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ChareCodeModel;

import java.util.ArrayList;

public class DialogChargeSheetCodeAdapter extends AppBaseRecycleAdapter {

    Context context;
    ArrayList<ChareCodeModel> list;
    String type;

    public DialogChargeSheetCodeAdapter(Context context, ArrayList<ChareCodeModel> list) {
        this.context = context;
        this.list = list;
        this.type = type;

    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_charesheet_code_dialog));
    }

    @Override
    public int getDataCount() {
        // The count follows whichever list was last handed to the constructor or to updateData.
        return list.size();
    }

    public void updateData(ArrayList<ChareCodeModel> data) {
        // Only the reference is swapped, so later edits to the passed list appear on the next
        // refresh.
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


            // For code "X1" and title "Fever" the row reads "X1 - Fever".
            tv_answer_selection.setText(list.get(position).getCode()+" - "+list.get(position).getTitle());
            rb_select.setOnClickListener(this);
            tv_answer_selection.setOnClickListener(this);
            // The holder itself is the click listener, so the position is kept in each view's tag
            // for onClick to read back. It is re-set on every bind because holders are reused for
            // other rows.
            rb_select.setTag(position);
            tv_answer_selection.setTag(position);


            // Both branches set the state explicitly, otherwise a reused row would keep the
            // checked state of the item it showed before.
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
