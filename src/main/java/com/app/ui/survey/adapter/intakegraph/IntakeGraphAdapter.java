/*
 * Lists graph groups: each outer row holds a nested RecyclerView, and IntakeGraphChildAdapter
 * fills it with bars for one inner list of ApigrapdataBean. Every bind builds a new layout manager
 * and a new child adapter for that row's inner list.
 */
package com.app.ui.survey.adapter.intakegraph;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.IntakeViewProcessResponseModel;

import java.util.ArrayList;

public class IntakeGraphAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean>> list;
    String surid;

    public IntakeGraphAdapter(Context context, ArrayList<ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean>> list, String surid) {
        this.context = context;
        this.list = list;
        this.surid = surid;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_intake_graph));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {
        RecyclerView recycler_view;
        TextView tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            recycler_view = itemView.findViewById(R.id.recycler_view);
            tv_date=itemView.findViewById(R.id.tv_date);
        }

        @Override
        public void setData(int position) {
            // A new vertical LinearLayoutManager is made on each bind. Reverse layout stacks the
            // items from the bottom, so inner position 0 is drawn last in visual order, at the
            // bottom.
            LinearLayoutManager llm =  new LinearLayoutManager(context);
    llm.setReverseLayout(true);
    recycler_view.setLayoutManager(llm);

            ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> rows = list.get(position);
            // A fresh child adapter per bind means a recycled row never shows the previous group's
            // bars.
            IntakeGraphChildAdapter adapter = new IntakeGraphChildAdapter(context, rows);

            recycler_view.setAdapter(adapter);
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
