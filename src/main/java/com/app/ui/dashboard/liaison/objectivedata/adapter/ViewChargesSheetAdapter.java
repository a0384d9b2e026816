/*
 * Shows a read-only recycler list of charge sheet answers, each row showing a code-description
 * title, a time line and a comment line. It follows the same base-adapter contract as the other
 * lists: getDataCount sizes the list, getViewHolder inflates item_charge_sheet_view rows, and
 * setData binds from whatever list updateData last installed.
 */
package com.app.ui.dashboard.liaison.objectivedata.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webrequestmodel.ViewChareSheetResponeModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class ViewChargesSheetAdapter extends AppBaseRecycleAdapter {

    /**
     * Backing list of answers, read by position during each bind.
     */
    ArrayList<ViewChareSheetResponeModel.DataBean.AnswerBean>  list;
    Context context;
    public ViewChargesSheetAdapter(Context context, ArrayList<ViewChareSheetResponeModel.DataBean.AnswerBean>  list){
        this.context=context;
                this.list=list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_charge_sheet_view));
    }


    @Override
    public int getDataCount() {
        return list.size();
    }

    /**
     * Keeps the caller's list reference itself rather than copying it, then redraws every row.
     */
    public void updateData(ArrayList<ViewChareSheetResponeModel.DataBean.AnswerBean> list) {
        this.list=list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_title,tv_values,tv_description;
        public ViewHolder(View itemView) {

            super(itemView);
            tv_title=(TextView)itemView.findViewById(R.id.tv_title);
            tv_values=(TextView)itemView.findViewById(R.id.tv_values);
            tv_description=(TextView)itemView.findViewById(R.id.tv_description);
        }

        @Override
        public void setData(final int position) {
            ViewChareSheetResponeModel.DataBean.AnswerBean model=list.get(position);
            // The title joins code and description with a hyphen, so code "A1" and description
            // "Fever" show as "A1-Fever". A null part prints as the text null through string
            // concatenation.
            tv_title.setText(model.getCodeX()+"-"+model.getDesc());
            // Time and comment get fixed label prefixes, so a time of "10:30" shows as "Time
            // :10:30".
            tv_values.setText("Time :"+model.getTime());
            tv_description.setText("Comment :"+model.getComment());

        }

        @Override
        public void onClick(View v) {
            performItemClick((int)v.getTag(), v);
        }
    }
}
