/*
 * Shows one progress card for an episode, with a title, an image and either a tap prompt or
 * initial and current scores, and passes a tap on the card to an outer listener. The model and
 * listener come in through the constructor. The model is also saved as JSON in the arguments, so
 * initializeComponent can rebuild it when the system recreates the fragment through the
 * no-argument constructor. After binding views, initializeComponent picks one of three displays.
 * "Functional Progress" shows a tap prompt, a current score of "0/0" or "0/50" shows a
 * not-available image, and any other score shows initial and current values.
 */
package com.app.ui.dashboard.liaison.episcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.EpiscodeProgressModel;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class EpisodeProgessFragment extends AppBaseFragment {
    ImageView img_progress;
    TextView tv_initial_score, tv_current_score, tv_name;
    LinearLayout ll_survery_view;

    EpiscodeProgressModel model;
    View.OnClickListener onClickListener;

    /**
     * Used on recreation, when model and onClickListener start as null and are filled in
     * initializeComponent.
     */
    public EpisodeProgessFragment() {
    }

    public EpisodeProgessFragment(EpiscodeProgressModel model, View.OnClickListener onClickListener) {
        this.model = model;
        this.onClickListener = onClickListener;
        Bundle args = new Bundle();
        // Gson writes the whole model into the arguments, so it outlives the fragment instance.
        args.putString("model", new Gson().toJson(model));
        setArguments(args);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_episode_progress;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // After a recreation only the arguments survive: the model is read back from them, and
        // taps go to the host that built the pager (the parent fragment, else the activity).
        if (model == null && getArguments() != null) {
            model = new Gson().fromJson(getArguments().getString("model"), EpiscodeProgressModel.class);
        }
        if (onClickListener == null) {
            Object host = getParentFragment() != null ? getParentFragment() : getActivity();
            if (host instanceof View.OnClickListener) {
                onClickListener = (View.OnClickListener) host;
            }
        }
        img_progress = (ImageView) getView().findViewById(R.id.img_progress);
        tv_initial_score = (TextView) getView().findViewById(R.id.tv_initial);
        tv_current_score = (TextView) getView().findViewById(R.id.tv_current_score);
        ll_survery_view = (LinearLayout) getView().findViewById(R.id.ll_survery_view);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        // A tap first reaches this fragment's onClick, which forwards it to the outer listener.
        ll_survery_view.setOnClickListener(this);

        if (model != null) {
            // The name is compared without regard to case and must not be null; this branch leaves
            // the score line for the initial value untouched.
            if (model.getName().equalsIgnoreCase("Functional Progress")) {
                tv_name.setText(model.getName());
                Picasso.get().load(R.drawable.img_progess_data).into(img_progress);
                tv_current_score.setText("Tap to open");
            } else {
                // For example, a current score of "0/50" shows the not-available image and
                // message, and leaves the name view untouched until the line below.
                if (model.getCurrent().equalsIgnoreCase("0/0") || model.getCurrent().equalsIgnoreCase("0/50")) {
                    Picasso.get().load(R.drawable.img_progess_data_not).into(img_progress);
                    tv_current_score.setText("Progress data not available");
                } else {
                    // Without a pro image, the image view keeps whatever the layout gives it.
                    if(!TextUtils.isEmpty(model.getProimg())) {
                        Picasso.get().load(model.getProimg()).into(img_progress);
                    }
                    if (model.getName().trim().equalsIgnoreCase("Intake Survey")) {
                        tv_initial_score.setText("Initial Score : " + model.getPrevious());
                        tv_current_score.setText("Current Score : " + model.getCurrent());
                    } else {
                        // An empty previous or current value is shown as "0/0". For example,
                        // previous "" and current "42/38" give "Initial PCS/MCS : 0/0" and
                        // "Current PCS/MCS : 42/38".
                        String initial = "0/0";
                        String current = "0/0";
                        if (!model.getPrevious().equalsIgnoreCase(""))
                            initial = model.getPrevious();
                        if (!model.getCurrent().equalsIgnoreCase(""))
                            current = model.getCurrent();
                        tv_initial_score.setText("Initial PCS/MCS : " + initial);
                        tv_current_score.setText("Current PCS/MCS : " + current);
                    }
                }
                // Both non-functional branches set the name here.
                tv_name.setText(model.getName());
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_survery_view:
                // If the host does not implement the listener, the tap is ignored.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                break;
        }
    }
}
