/*
 * Shows one row per inner list of graph entries. Each row holds a nested RecyclerView that
 * WomacIntakeGraphChildAdapter fills with bars. The outer list is a list of lists: index pos picks
 * one row's entries, which are passed whole to the child adapter. updateData swaps the outer list
 * and redraws.
 */
package com.app.ui.survey.adapter.womacgraph;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.IntakeViewProcessResponseModel;

import java.util.ArrayList;

public class WoIntakeGraphAdapter extends AppBaseRecycleAdapter {

    Context context;
    ArrayList<ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean>> list;
    String surid;

    public WoIntakeGraphAdapter(Context context, ArrayList<ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean>> list, String surid) {
        this.context = context;
        this.list = list;
        this.surid = surid;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_womack_graph));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        RecyclerView recycler_view;
        TextView tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }


        @Override
        public void setData(int pos) {

            // Reverse layout on the default vertical LinearLayoutManager places the child list's
            // first entry at the bottom and stacks later entries above it.
            LinearLayoutManager lnr = new LinearLayoutManager(context);
            lnr.setReverseLayout(true);
            recycler_view.setLayoutManager(lnr);
            // A new child adapter is built on every bind from the entries at pos, so a reused
            // holder never keeps bars from another row.
            ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> list_graph_data = list.get(pos);
            WomacIntakeGraphChildAdapter adapter = new WomacIntakeGraphChildAdapter(context, list_graph_data);
            recycler_view.setAdapter(adapter);
        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }
    }

    /**
     * Replaces the outer list reference and redraws all rows, each building its child adapter
     * again.
     */
    public void updateData(ArrayList<ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
