/*
 * Binds past episode records to rows that show the episode and problem names, the final phase, a
 * from/to date range and a horizontal strip of provider images. Each holder sets up its own
 * LinearLayoutManager once. On every bind, setData gives the inner RecyclerView a fresh
 * ProviderImageAdapter over that record's provider list. tv_view is the only view given a click
 * listener, and its tag holds the row position that onClick passes to performItemClick. updateData
 * replaces the list reference and redraws all rows.
 */
package com.app.ui.dashboard.liaison.episcode.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.PastEpiscodeListResposeModel;
import com.utilities.Utills;

import java.util.ArrayList;

public class PastEpisodeAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<PastEpiscodeListResposeModel.DataBean> list;

    public PastEpisodeAdapter(Context context, ArrayList<PastEpiscodeListResposeModel.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new PastEpisodeAdapter.ViewHolder(inflateLayout(R.layout.iteam_past_details));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }


    public void updateData(ArrayList<PastEpiscodeListResposeModel.DataBean> daylist) {
        this.list = daylist;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_episode_name, tv_view;
        TextView tv_problem_name, tv_phase;
        TextView tv_from_date, tv_to_date;
        RecyclerView recycler_view;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_episode_name = itemView.findViewById(R.id.tv_episode_name);
            tv_problem_name = itemView.findViewById(R.id.tv_problem_name);
            tv_view = itemView.findViewById(R.id.tv_view);
            tv_phase = itemView.findViewById(R.id.tv_phase);
            tv_from_date = itemView.findViewById(R.id.tv_from_date);
            tv_to_date = itemView.findViewById(R.id.tv_to_date);
            recycler_view = itemView.findViewById(R.id.recycler_view);
            // With reverseLayout set to true, the first provider is placed at the end side, which
            // is the right edge in a left-to-right layout. Later providers extend leftward from
            // it.
            recycler_view.setLayoutManager(new LinearLayoutManager(PastEpisodeAdapter.this.context, LinearLayoutManager.HORIZONTAL, true));
        }

        @Override
        public void setData(int i) {
            PastEpiscodeListResposeModel.DataBean mModel = list.get(i);
            tv_view.setOnClickListener(this);
            tv_view.setTag(i);
            tv_episode_name.setText((mModel.getEpisode()));
            tv_problem_name.setText((mModel.getProblem()));
            tv_phase.setText("Final Phase : " + mModel.getPhase_name());
            // The stored timestamp is scaled by a thousand before formatting. The L suffix makes
            // the product a long, so 1700000000 * 1000L gives 1700000000000 rather than wrapping
            // as an int product would.
            tv_from_date.setText("From Date : " + Utills.getDateDaysMonthDaysYear(mModel.getFrom_date() * 1000L));
            tv_to_date.setText("To Date : " + Utills.getDateDaysMonthDaysYear(mModel.getTo_date() * 1000L));
            // For a null or empty provider list the adapter is cleared, so the strip shows
            // nothing.
            if (mModel.getProvider() != null && mModel.getProvider().size() > 0) {
                // A new inner adapter is built on each bind because this holder is reused for
                // other rows, whose provider lists differ.
                ProviderImageAdapter mAdapter = new ProviderImageAdapter(PastEpisodeAdapter.this.context, mModel.getProvider());
                recycler_view.setAdapter(mAdapter);
            } else {
                recycler_view.setAdapter(null);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
