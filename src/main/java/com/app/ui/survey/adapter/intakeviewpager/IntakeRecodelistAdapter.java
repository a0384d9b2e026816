/*
 * Each row shows a question, its answer as a score over a denominator, and a color swatch chosen
 * by row index. The denominator is 10 except when surid equals "3", ignoring case; then rows 0, 1
 * and 2 use 68, 8 and 20. Both the denominator and the color come from the row position, not from
 * bean fields, so the order of the list decides which scale and color each answer gets. updateData
 * swaps the list and redraws.
 */
package com.app.ui.survey.adapter.intakeviewpager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.IntakeViewProcessResponseModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

/**
 * Lists recorded answers with a score and a color swatch per row. A null surid (as the intake
 * submit screen passes) takes the default denominators.
 */
public class IntakeRecodelistAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> list;
    /**
     * surid is only compared as the argument of "3".equalsIgnoreCase, so a null surid just fails
     * the match instead of throwing.
     */
    String surid;

    public IntakeRecodelistAdapter(Context ctx, ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> list, String surid) {
        this.context = ctx;
        this.list = list;
        this.surid = surid;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_intake_record_list));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_question_title;
        TextView tv_question_color;
        TextView tv_rank;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tv_question_color = (TextView) rootView.findViewById(R.id.tv_question_color);
            this.tv_question_title = (TextView) rootView.findViewById(R.id.tv_question_title);
            this.tv_rank = (TextView) rootView.findViewById(R.id.tv_rank);
        }

        @Override
        public void setData(int position) {

            IntakeViewProcessResponseModel.DataBean.ApigrapdataBean bean = list.get(position);
            tv_question_title.setText(bean.getQues());
            // The "/10" text is set first, so every row in other surveys, and rows 3 onward when
            // surid is "3", keep it. An answer of "6" shows "6/10".
            tv_rank.setText(bean.getAnswer() + "/" + "10");
            // With surid "3", an answer of "40" at row 0 shows "40/68", and an answer of "5" at
            // row 1 shows "5/8".
            if ("3".equalsIgnoreCase(surid)) {
                if (position == 0)
                    tv_rank.setText(bean.getAnswer() + "/" + "68");
                else if (position== 1)
                    tv_rank.setText(bean.getAnswer() + "/" + "8");
                else if (position== 2)
                    tv_rank.setText(bean.getAnswer() + "/" + "20");
                else
                    tv_rank.setText(bean.getAnswer() + "/" + "10");
            }
            // Only rows 0 to 4 get a progress color; rows from 5 on have their background cleared.
            if (position == 0)
                tv_question_color.setBackgroundColor(getContext().getResources().getColor(R.color.colorprogress_0));
            if (position == 1)
                tv_question_color.setBackgroundColor(getContext().getResources().getColor(R.color.colorprogress_1));
            if (position == 2)
                tv_question_color.setBackgroundColor(getContext().getResources().getColor(R.color.colorprogress_2));
            if (position == 3)
                tv_question_color.setBackgroundColor(getContext().getResources().getColor(R.color.colorprogress_3));
            if (position == 4)
                tv_question_color.setBackgroundColor(getContext().getResources().getColor(R.color.colorprogress_4));
            // Clearing matters because holders are recycled: a holder that last showed row 2 would
            // otherwise keep that row's color at row 7.
            if (position > 4)
                tv_question_color.setBackgroundResource(0);
        }

        @Override
        public void onClick(View view) {
            performItemClick((Integer) view.getTag(), view);
        }

    }
}
