/*
 * Binds one row per exercise-set record. Each row shows when the set started, its length in
 * minutes, exercises done out of total, and a "more" link only when question data exists. Start
 * and end times arrive as strings of epoch seconds and are parsed on every bind. Taps on "more" go
 * to performItemClick with the row position read from the view tag.
 */
package com.app.ui.dashboard.patient.exerciesnewthera.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.dashboard.patient.model.ExerciesDetailsApiModel;
import com.base.BaseRecycleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ExerciseGraphAdapter  extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean> list;
    public ExerciseGraphAdapter(Context context, ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean> list) {
        this.context =context;
        // Kept by reference. updateData swaps in a new list and redraws every row.
        this.list =list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_exercies_graph_adapter));
    }

    @Override
    public int getDataCount() {
        // The list must not be null, because size() is called on it directly.
        return list.size();
    }

    public void updateData(ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean> list) {
        this.list=list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder{

        TextView txt_date,txt_duration,txt_more,txt_excies_reps;
        public ViewHolder(View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_duration = itemView.findViewById(R.id.txt_duration);
            txt_more = itemView.findViewById(R.id.txt_more);
            txt_excies_reps = itemView.findViewById(R.id.txt_excies_reps);
        }

        @Override
        public void setData(int position) {
            txt_more.setOnClickListener(this);
            // The tag is set again on each bind because recycled holders change position, and
            // onClick reads it back.
            txt_more.setTag(position);
            // Gives text such as "5 Mar 02:30 PM": day, short month and a 12-hour clock, in the
            // device's default locale and time zone.
            String pattern = "d MMM hh:mm a";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            // Long.parseLong throws NumberFormatException for null or non-numeric times, which
            // stops the bind.
            long startTime = Long.parseLong(list.get(position).getSet_start_time());
            long endTime   = Long.parseLong(list.get(position).getSet_end_time());
            long date   = list.get(position).getDate();
            System.out.println(date);
            Calendar calendar = Calendar.getInstance();
            // start time is in seconds
            calendar.setTimeInMillis(startTime * 1000);
            System.out.println(simpleDateFormat.format(calendar.getTime()));
            txt_date.setText(simpleDateFormat.format(calendar.getTime()));

            // The time difference is in seconds and is scaled to milliseconds. For example, start
            // 1000 and end 1150 give 150000 ms.
            long mills = (endTime - startTime) *1000 ;
            // split the duration into hours, minutes and leftover seconds
            long seconds = TimeUnit.MILLISECONDS.toSeconds(mills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mills));
            long hours = TimeUnit.MILLISECONDS.toHours(mills);
            // For 150000 ms this gives hours 0, min 2 and seconds 30. For 3750 s it gives hours 1,
            // min 2 and seconds 30, because min leaves out the whole hours.
            long min = TimeUnit.MILLISECONDS.toMinutes(mills) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mills));

            Log.e("seconds", "" + seconds);
            Log.e("min", "" + min);
            Log.e("hours", "" + hours);

            String sec = "" + seconds;    //second
            String hour = "" + hours;     // hour
            String minutes = "" + min;    //min

            // For 2 min 30 s the text is "3 Min". For exactly 120 s, minutes stays the bare "2".
            // The text comes only from min, so 3750 s also shows "3 Min".
            if(seconds > 0){
                minutes = (min + 1)+" Min";     // round up when there are leftover seconds
            }

            txt_duration.setText(minutes);
            // Shown as done over total, for example "8 / 10".
            txt_excies_reps.setText(list.get(position).getExercise() + " / " + list.get(position).getTotal_exercise());


            // Set in both branches so a recycled row never keeps the visibility of an earlier
            // record.
            if (list.get(position).getQuestiondata()!=null){
                txt_more.setVisibility(View.VISIBLE);
            }else {
                txt_more.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(),v);
        }
    }
}
