/*
 * Shows charge codes as rows of a recycler list, each row a single line of text with code,
 * description and an optional time. Rows come from the base adapter's inflateLayout and
 * BaseViewHolder. setData stores the row position as the tag of the dropdown view, and onClick
 * reads that tag back and passes it to performItemClick. updateData swaps the backing list and
 * redraws every row.
 */
package com.app.ui.dashboard.dailyactivitynotes.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.DailyActivityCharegsListResponseModel;

import java.util.ArrayList;

public class ChargesListAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<DailyActivityCharegsListResponseModel.DataBean.CodesBean> list = new ArrayList<>();

    public ChargesListAdapter(Context context, ArrayList<DailyActivityCharegsListResponseModel.DataBean.CodesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.iteam_notes_dailly_charges);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<DailyActivityCharegsListResponseModel.DataBean.CodesBean> list) {
        // The caller's list is kept by reference, not copied, so later changes to it appear on the
        // next redraw; a null list makes getDataCount throw.
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_patient_name_episode;
        LinearLayout ll_dropdown;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_patient_name_episode = itemView.findViewById(R.id.tv_patient_name_episode);
            ll_dropdown = itemView.findViewById(R.id.ll_dropdown);
        }

        public void setData(int pos) {
            DailyActivityCharegsListResponseModel.DataBean.CodesBean model = list.get(pos);
            ll_dropdown.setOnClickListener(this);
            // The position is boxed into the tag here and cast back to int in onClick, so it is
            // the position from the last bind of this row.
            ll_dropdown.setTag(pos);

            // Example: code A1, description Visit, time 30 gives "A1 - Visit (30)"; with a null
            // time the bracketed part is dropped, giving "A1 - Visit".
            tv_patient_name_episode.setText(model.getCodeX() + " - "+model.getDesc() + (model.getTime() != null ? " (" + model.getTime() + ")" : ""));
        }

        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            performItemClick(pos, v);
        }
    }
}
