/*
 * Draws each graph entry as a coloured block whose height grows with the entry's numeric answer.
 * setData parses the answer, scales it to a pixel height, picks a colour by position and applies
 * both to the block. WoIntakeGraphAdapter creates one of these for each outer row and gives it
 * that row's entries.
 */
package com.app.ui.survey.adapter.womacgraph;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.IntakeViewProcessResponseModel;

import java.util.ArrayList;

public class WomacIntakeGraphChildAdapter extends AppBaseRecycleAdapter {

    Context context;
    ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> list;

    public WomacIntakeGraphChildAdapter(Context context, ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_intake_graph_child));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_graph;
        LinearLayout ll_main_solt;


        public ViewHolder(View itemView) {
            super(itemView);

            ll_main_solt = (LinearLayout) itemView.findViewById(R.id.ll_main_solt);
            tv_graph = (TextView) itemView.findViewById(R.id.tv_graph);
        }

        @Override
        public void setData(int pos) {

            // The answer must be an integer string; Integer.parseInt throws NumberFormatException
            // for a null, empty or non-numeric value.
            int count = Integer.parseInt(list.get(pos).getAnswer());
            // The height is the count times 3.8, cut toward zero by the int cast. For example, 10
            // gives 38, and 3 gives 11 because 11.4 is truncated.
            int temp_value = (int) (count * 3.8);

            Log.e("height", "" + temp_value);

            // Only positions 0 to 4 get a colour. Later positions have their background cleared.
            if (pos == 0) {
                ll_main_solt.setBackgroundColor(getContext().getResources().getColor(R.color.colorprogress_0));
            }
            if (pos == 1) {
                ll_main_solt.setBackgroundColor(getContext().getResources().getColor(R.color.colorprogress_1));
            }
            if (pos == 2) {
                ll_main_solt.setBackgroundColor(getContext().getResources().getColor(R.color.colorprogress_2));
            }
            if (pos == 3) {
                ll_main_solt.setBackgroundColor(getContext().getResources().getColor(R.color.colorprogress_3));
            }
            if (pos == 4) {
                ll_main_solt.setBackgroundColor(getContext().getResources().getColor(R.color.colorprogress_4));

            }
            if (pos > 4) {
                // Resource 0 removes any colour left from an earlier bind, when this reused holder
                // showed one of positions 0 to 4.
                ll_main_solt.setBackgroundResource(0);
            }

            // The width is fixed at 300 and the height is temp_value, both in pixels. Replacing
            // the layout params on each bind drops any size set by an earlier bind.
            ll_main_solt.setLayoutParams(new ViewGroup.LayoutParams(300, temp_value));


        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }
    }

    /**
     * Replaces the entry list reference and redraws every bar from the new answers.
     */
    public void updateData(ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
