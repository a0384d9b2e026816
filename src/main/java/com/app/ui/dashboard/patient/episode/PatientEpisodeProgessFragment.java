/*
 * Renders one survey's progress card, an image plus initial and current scores, from an
 * EpiscodeProgressModel passed to the constructor. initializeComponent fills the views once. A tap
 * on the card reaches this fragment's onClick, which forwards it to the outer listener unless the
 * card was marked as having no data.
 */
package com.app.ui.dashboard.patient.episode;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.EpiscodeProgressModel;
import com.squareup.picasso.Picasso;

public class PatientEpisodeProgessFragment extends AppBaseFragment {

     ImageView img_progress;
     TextView tv_initial_score;
     TextView tv_current_score;
     EpiscodeProgressModel model;
     LinearLayout ll_survery_view;
     TextView tv_name;
     View.OnClickListener onClickListener;

    /**
     * This form leaves the model and the listener null, so the card stays unfilled and taps are
     * not forwarded.
     */
    public PatientEpisodeProgessFragment() {
    }

    public PatientEpisodeProgessFragment(EpiscodeProgressModel progessmodel, View.OnClickListener listener) {
        this.model=progessmodel;
        this.onClickListener=listener;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_progress=getView().findViewById(R.id.img_progress);
        tv_initial_score=getView().findViewById(R.id.tv_initial);
        tv_current_score=getView().findViewById(R.id.tv_current_score);
        ll_survery_view=getView().findViewById(R.id.ll_survery_view);
        tv_name=getView().findViewById(R.id.tv_name);
        ll_survery_view.setOnClickListener(this);


        if(model!=null)
        {
            // a current score of "0/0" or "0/50" means no progress data yet
            if(model.getCurrent().equalsIgnoreCase("0/0")||model.getCurrent().equalsIgnoreCase("0/50"))
            {
                // The placeholder image and this exact text mark the card as empty, and onClick
                // checks for this text to block taps.
                Picasso.get().load(R.drawable.img_progess_data_not).into(img_progress);
                tv_current_score.setText("Progress data not available");
            }
            else{

                // Without an image URL the ImageView keeps whatever the layout gave it.
                if(!TextUtils.isEmpty(model.getProimg())) {
                    Picasso.get().load(model.getProimg()).into(img_progress);
                }

                // The name is trimmed and compared ignoring case, so " intake survey " also takes
                // this branch, and its scores are shown as given, even when empty.
                if(model.getName().trim().equalsIgnoreCase("Intake Survey")) {
                    tv_initial_score.setText("Initial Score : " + model.getPrevious());
                    tv_current_score.setText("Current Score : " + model.getCurrent());
                }else{
                    // For other surveys an empty score falls back to "0/0". For example, previous
                    // "" and current "35/50" show "Initial PCS/MCS : 0/0" and "Current PCS/MCS :
                    // 35/50".
                    String score1="0/0";
                    if(!model.getPrevious().equalsIgnoreCase(""))
                    {
                        score1=model.getPrevious();
                    }
                    String score2="0/0";
                    if(!model.getCurrent().equalsIgnoreCase(""))
                    {
                        score2=model.getCurrent();
                    }
                    tv_initial_score.setText("Initial PCS/MCS : " + score1);
                    tv_current_score.setText("Current PCS/MCS : " + score2);
                }
            }

            tv_name.setText(model.getName());


        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_episode_progress;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ll_survery_view)
        {

            // Compares against the label set for the no-data case, so changing that label means
            // changing it in both places.
            if(tv_current_score.getText().toString().equalsIgnoreCase("Progress data not available"))
            {
                return;
            }
            // The outer listener opens the survey's progress.
            if(onClickListener!=null)
            {
                onClickListener.onClick(v);
            }

        }
    }
}
