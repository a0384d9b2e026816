/*
 * Shows plan names as plain text rows of the iteam_plan layout, one string per row taken from list
 * at the bound position. updateData swaps in a new list reference and redraws every row.
 */
package com.app.ui.dashboard.liaison.episcode.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;

import java.util.ArrayList;

public class PlanListAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<String> list;

    public PlanListAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new PlanListAdapter.ViewHolder(inflateLayout(R.layout.iteam_plan));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<String> daylist) {
        this.list = daylist;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_plan_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_plan_name = itemView.findViewById(R.id.tv_plan_name);
        }

        @Override
        public void setData(int i) {
            // The string is shown as it is. list.get(i) needs i below list.size(), which is the
            // count getDataCount reports.
            tv_plan_name.setText(list.get(i));
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
