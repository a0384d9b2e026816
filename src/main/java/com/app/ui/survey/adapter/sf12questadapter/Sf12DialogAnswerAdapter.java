/*
 * Shows a list of answer strings as one text row per entry, for picking an answer in a dialog.
 * Rows are bound by position through setData. When surid is "3", numeric codes are shown as words.
 * Clicks go out through performItemClick, using the view's tag as the position. updateData swaps
 * the backing list and redraws.
 */
package com.app.ui.survey.adapter.sf12questadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;

import java.util.ArrayList;

public class Sf12DialogAnswerAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * Holds the caller's list reference directly, so changes the caller makes to that list appear
     * after the next redraw.
     */
    ArrayList<String> list;
    String surid;

    public Sf12DialogAnswerAdapter(Context context, ArrayList<String> list, String surid) {
        this.context = context;
        this.list = list;
        this.surid = surid;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_sf12_dialog_answer));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_answer_selection;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_answer_selection = (TextView) itemView.findViewById(R.id.tv_answer_selection);
        }

        @Override
        public void setData(int pos) {
            tv_answer_selection.setText(list.get(pos));

            // Only when surid equals "3", ignoring case, the codes "0" to "4" are replaced by
            // labels; for example "2" becomes "Moderate". Any other value keeps the raw text set
            // above. isEmpty also covers a null surid before equalsIgnoreCase is called.
            if (!TextUtils.isEmpty(surid) && surid.equalsIgnoreCase("3")) {

                if (list.get(pos).equalsIgnoreCase("0"))
                    tv_answer_selection.setText("None");

                else if (list.get(pos).equalsIgnoreCase("1"))
                    tv_answer_selection.setText("Slight");

                else if (list.get(pos).equalsIgnoreCase("2"))
                    tv_answer_selection.setText("Moderate");

                else if (list.get(pos).equalsIgnoreCase("3"))
                    tv_answer_selection.setText("Severe");

                else if (list.get(pos).equalsIgnoreCase("4"))
                    tv_answer_selection.setText("Extreme");
            }

        }


        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }
    }

    /**
     * Replaces the list reference and redraws every row, so getDataCount reports the new size from
     * then on.
     */
    public void updateData(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
