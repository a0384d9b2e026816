/*
 * Shows one row per score entry from three parallel lists: each row puts the pcslist text in
 * tv_pcmc_score, the mcslist text in tv_score and the formatted datelist value in tv_date, all
 * read at the same index.
 */
package com.app.ui.survey.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.utilities.Utills;

import java.util.ArrayList;

public class IntakScoreAdapter extends AppBaseRecycleAdapter {
    private ArrayList<String> pcslist;
    private ArrayList<String> mcslist;
    Context context;
    private ArrayList<Long> datelist;

    public IntakScoreAdapter(Context context, ArrayList<String> pcslist, ArrayList<String> mcslist, ArrayList<Long> datelist) {
        this.context = context;
        this.pcslist = pcslist;
        this .mcslist = mcslist ;
        this.datelist=datelist;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_intack_score));
    }

    @Override
    public int getDataCount() {
        // The row count comes from pcslist alone, so mcslist and datelist must hold at least as
        // many entries, or setData throws IndexOutOfBoundsException.
        return pcslist.size();
    }

    /**
     * Swaps all three lists together and then redraws every row, so the lists passed in must line
     * up index by index and be of matching length.
     */
    public void updateData( ArrayList<String> pcslist, ArrayList<String> mclist, ArrayList<Long> datelist){
        this.pcslist = pcslist;
         this.mcslist = mclist;
         this.datelist=datelist;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_score, tv_date,tv_pcmc_score;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_pcmc_score = itemView.findViewById(R.id.tv_pcmc_score);
            tv_score = itemView.findViewById(R.id.tv_score) ;
        }

        @Override
        public void setData(int position) {
            tv_pcmc_score.setText(pcslist.get(position));
            tv_score.setText(mcslist.get(position));
            // The stored value is multiplied by 1000L before formatting, so it is read as seconds:
            // 1700 becomes 1,700,000 ms.
            tv_date.setText(Utills.getDateOnlyDateMMMDay(datelist.get(position)*1000L));
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }

    }
}
