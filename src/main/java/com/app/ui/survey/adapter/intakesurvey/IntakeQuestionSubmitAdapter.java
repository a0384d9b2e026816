/*
 * Binds each intake question to a slider from 0 to 10 and writes the chosen value back into that
 * question's bean as its answer string. setData starts the slider at the stored answer, or at 5
 * when there is none. It then installs a listener that, on each change, updates the bean, shows
 * the number in tv_selected and reports the row through performItemClick. Because answers are
 * stored on the beans of the list passed in, the caller can read that same list back to collect
 * them. updateData replaces the list and redraws every row.
 */
package com.app.ui.survey.adapter.intakesurvey;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webrequestmodel.IntakeSurveyQuestionResponseModel;
import com.base.BaseRecycleAdapter;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import java.util.ArrayList;

public class IntakeQuestionSubmitAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<IntakeSurveyQuestionResponseModel.DataBean> list;
    OnSeekbarChangeListener onSeekbarChangeListener;

    public IntakeQuestionSubmitAdapter(Context ctx,
                                       ArrayList<IntakeSurveyQuestionResponseModel.DataBean> list) {
        this.context = ctx;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_intake_question));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<IntakeSurveyQuestionResponseModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_question_title;
        CrystalSeekbar rangeSeekbar1;
        TextView tv_selected;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tv_question_title = (TextView) rootView.findViewById(R.id.tv_question_title);
            this.tv_selected = (TextView) rootView.findViewById(R.id.tv_selected);
            this.rangeSeekbar1 = (CrystalSeekbar) rootView.findViewById(R.id.rangeSeekbar1);
        }

        @Override
        public void setData(int position) {
            final IntakeSurveyQuestionResponseModel.DataBean dataBean = list.get(position);
            // Joins section and question with a hyphen, so section "B" with question "Sleep" shows
            // "B-Sleep".
            tv_question_title.setText(dataBean.getSection() + "-" + dataBean.getQues());
            // Every question gets the same 0 to 10 range, and it is set before the start value so
            // the start value falls inside it.
            rangeSeekbar1.setMinValue((float) 0);
            rangeSeekbar1.setMaxValue((float) 10);
            // The position is stored on tv_selected because the slider callback reports its
            // changes through that view.
            tv_selected.setTag(position);
            tv_selected.setOnClickListener(this);
            // TextUtils.isEmpty is true for both null and "", and either case starts the thumb at
            // the midpoint 5. Any other answer must parse as a float, so "7" starts at 7.0, while
            // a non-numeric answer makes parseFloat throw NumberFormatException.
            if (TextUtils.isEmpty(dataBean.getAnswer()))
                rangeSeekbar1.setMinStartValue((float) 5);
            else
                rangeSeekbar1.setMinStartValue(Float.parseFloat(dataBean.getAnswer()));
            // Called after the range and start value are set, so the bar is drawn with them.
            rangeSeekbar1.apply();
            // A new listener is attached on each bind and captures this bind's final dataBean, so
            // a recycled holder writes only to the question it currently shows.
            rangeSeekbar1.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
                @Override
                public void valueChanged(Number number) {
                    // Stores the string form of the Number as the answer, which is what the
                    // parseFloat path reads on a later bind to restore the thumb.
                    dataBean.setAnswer(number + "");
                    tv_selected.setText(number + "");

                    // Sends the change through the holder's onClick, so the owner receives the
                    // position held in tv_selected's tag.
                    onClick(tv_selected);
                }
            });

        }

        @Override
        public void onClick(View view) {
            performItemClick((Integer) view.getTag(), view);
        }
    }
}
