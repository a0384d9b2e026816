/*
 * Binds one row per exercise-set record with its start day and a thumbs icon. The completed icon
 * appears only when both pain and pre-pain are present and neither equals "0". Row taps go to the
 * listener the caller supplies, and that listener can read the row position from the view tag.
 */
package com.app.ui.dashboard.patient.exerciesnewthera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.dashboard.patient.model.ExerciesDetailsApiModel;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ExerciseLikeGraph  extends AppBaseRecycleAdapter {
    ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean> dateBeanArrayList;
    private Context context;
    View.OnClickListener onClickListener;
    /**
     * The caller's listener gets taps on ll_like_pattern.
     */
    public ExerciseLikeGraph(Context context, ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean> dateBeanArrayList, View.OnClickListener onClickListener) {
        this.context =context;
        this.onClickListener =onClickListener;
        this.dateBeanArrayList =dateBeanArrayList;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_exercies_like_graph));
    }

    @Override
    public int getDataCount() {
        return dateBeanArrayList.size();
    }
    /**
     * Replaces the list reference and redraws all rows. The new list must not be null, because
     * getDataCount calls size() on it.
     */
    public void updateData(ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean> list) {
        this.dateBeanArrayList=list;
        notifyDataSetChanged();
    }
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder{

        TextView tv_date;
        ImageView iv_like;
        LinearLayout ll_like_pattern;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            iv_like = itemView.findViewById(R.id.iv_like);
            ll_like_pattern = itemView.findViewById(R.id.ll_like_pattern);
        }

        @Override
        public void setData(int position) {

            ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean dataBean = dateBeanArrayList.get(position);
            // The position is stored as a tag so the caller's listener can tell which row was
            // tapped. It is reset on every bind.
            ll_like_pattern.setTag(position);
            ll_like_pattern.setOnClickListener(onClickListener);
            // Gives day and short month, for example "5 Mar".
            String pattern = "d MMM";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            // Both times must parse as longs, or binding throws NumberFormatException.
            long startTime = Long.parseLong(dateBeanArrayList.get(position).getSet_start_time());
            long endTime   = Long.parseLong(dateBeanArrayList.get(position).getSet_end_time());
            long date   = dateBeanArrayList.get(position).getDate();
            System.out.println(date);
            Calendar calendar = Calendar.getInstance();
            // start time is in seconds
            calendar.setTimeInMillis(startTime * 1000);
            System.out.println(simpleDateFormat.format(calendar.getTime()));
            tv_date.setText(simpleDateFormat.format(calendar.getTime()));

            // TextUtils.isEmpty treats null and "" alike. For example, pain "3" with pre-pain "2"
            // gives the completed icon, while either value "0", empty or null gives the
            // incompleted one. Only the exact text "0" counts as zero, so "00" counts as nonzero.
            if (!TextUtils.isEmpty(dataBean.getPain()) && !TextUtils.isEmpty(dataBean.getPrePain())){
                if (!dataBean.getPrePain().equalsIgnoreCase("0") && !dataBean.getPain().equalsIgnoreCase("0")) {
                    // Every branch loads an icon, so a recycled row never keeps the previous
                    // record's thumb.
                    Picasso.get().load(R.drawable.ic_thumbs_completed).into(iv_like);
                }else {
                    Picasso.get().load(R.drawable.ic_thumbs_incompleted).into(iv_like);
                }
            }else {
                Picasso.get().load(R.drawable.ic_thumbs_incompleted).into(iv_like);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(),v);
        }
    }
}
