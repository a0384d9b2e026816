/*
 * Shows one exercise in a centred dialog: an image slider, its title, an HTML description, reps,
 * hold, completion, perform and time values, and a button that opens the exercise video. The
 * caller passes the exercise model and a context through setData before the view is built.
 * initializeComponent looks up the views, wires the click listeners and then calls setdata to fill
 * everything from the model. The play button opens VideoPlayActvity with the stored URL, and the
 * close icon dismisses.
 */
package com.app.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.patient.model.response.ExerciseListModel;
import com.base.BaseFragment;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.Animations.DescriptionAnimation;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.SliderTypes.TextSliderView;

public class ViewExerciseDetailsDialog extends AppBaseDialogFragment {
    private static final String TAG = "ViewExerciseDetailsDialog";
    ViewExerciseDetailsDialog dialog;
    /**
     * Stays empty unless the exercise has a non-empty video URL, and the play button checks for
     * exactly that before launching anything.
     */
    String VideoURL = "";
    private TextView tv_complete, tv_hold, tv_reps, tv_perform, tv_time, tv_btnview;

    Context context;
    ExerciseListModel.DataBean.ExercisesBean exercisesBean;
    private TextView tv_keyword, btn_playvideo, tv_descritption;
    private ImageView iv_full_screen;

    /**
     * Must be called before the dialog's view is initialised, since setdata reads exercisesBean
     * and the sliders are built with this context. The same context is also used later to start
     * the video activity.
     */
    public void setData(Context context, ExerciseListModel.DataBean.ExercisesBean exercisesBean) {
        this.context = context;
        this.exercisesBean = exercisesBean;
    }

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  On Dialog Click listener >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    public void setOnDialogClick(ViewExerciseDetailsDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    ViewExerciseDetailsDialog.onDialogClick onDialogClick;

    public interface onDialogClick {
        void OnClick(View view);
    }

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Instance created of dialog  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    public static ViewExerciseDetailsDialog getInstance(Bundle args) {
        ViewExerciseDetailsDialog dialog = new ViewExerciseDetailsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_view_exercise_details;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Initialize view of the dialog  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Initialize view of the dialog declaration >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = getView().findViewById(R.id.img_close);
        tv_keyword = getView().findViewById(R.id.tv_keyword);
        tv_descritption = getView().findViewById(R.id.tv_descritption);
        tv_reps = getView().findViewById(R.id.tv_reps);
        tv_time = getView().findViewById(R.id.tv_time);

        btn_playvideo = getView().findViewById(R.id.btn_playvideo);
        tv_hold = getView().findViewById(R.id.tv_hold);
        tv_reps = getView().findViewById(R.id.tv_reps);
        tv_complete = getView().findViewById(R.id.tv_complete);
        tv_perform = getView().findViewById(R.id.tv_perform);


        viewPager = getView().findViewById(R.id.viewPager);
        img_images = getView().findViewById(R.id.img_images);
        img_video = getView().findViewById(R.id.img_video);
        tv_descritption.setOnClickListener(this);
        img_close.setOnClickListener(this);
        btn_playvideo.setOnClickListener(this);
        // Runs last, after every view field has been looked up, because it writes into those views
        // directly.
        setdata();
    }


    private SliderLayout viewPager;

    ImageView img_close;
    private ViewPager img_images;
    private VideoView img_video;

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Initialize view  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    @SuppressLint("WrongConstant")
    private void setdata() {
        // Slides are added only when the model has at least one image. Each image string becomes
        // one TextSliderView with centre-crop loading and a progress bar shown while it loads. The
        // slide click listener is empty, so tapping a slide does nothing.
        if (exercisesBean != null && exercisesBean.getImages() != null && exercisesBean.getImages().size() > 0) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.centerCrop();
            Log.e("exercise model size:", "" + exercisesBean.getImages().size());
            for (String name : exercisesBean.getImages()) {
                TextSliderView sliderView = new TextSliderView(context);
                // configure one slide per image
                sliderView
                        .image(name)
                        .setRequestOption(requestOptions)
                        .setProgressBarVisible(true)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {

                            }
                        });
                viewPager.addSlider(sliderView);
            }

            viewPager.setCustomAnimation(new DescriptionAnimation());
            viewPager.setDuration(4000);
            // Auto-cycling is stopped after the slides are added, so the user changes images only
            // by swiping.
            viewPager.stopAutoCycle();

        }
        if (exercisesBean != null) {
            tv_keyword.setText(exercisesBean.getTitle());
            tv_descritption.setText(Html.fromHtml(exercisesBean.getDescription()));
            tv_reps.setText(exercisesBean.getReps());
            String title = exercisesBean.getHold();
            // The literal values "NoHold", "No Hold" and "0" map directly to "No Hold". Any other
            // value keeps only its digits: "10 sec" becomes "10", and "0 sec" becomes "0" and is
            // then mapped to "No Hold". A value with no digits at all ends up as an empty label.
            if (exercisesBean.getHold().equalsIgnoreCase("NoHold") || exercisesBean.getHold().equalsIgnoreCase("No Hold") || exercisesBean.getHold().equalsIgnoreCase("0")) {
                title = "No Hold";
            } else {
                title = exercisesBean.getHold().replaceAll("[\\D]", "");

                if (title.equalsIgnoreCase("0")) {
                    title = "No Hold";
                }
            }
            if (title.equalsIgnoreCase("No Hold")) {
                tv_hold.setText("No Hold");
            } else {
                tv_hold.setText(title);
            }
            tv_complete.setText(exercisesBean.getComplete());
            tv_perform.setText(exercisesBean.getPerform());
            tv_time.setText(exercisesBean.getTimes());

            // VideoURL is only replaced by a non-empty URL, so an empty model value keeps the
            // button inactive.
            if (!TextUtils.isEmpty(exercisesBean.getVideourl())) {
                VideoURL = exercisesBean.getVideourl();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.btn_playvideo:
                // Launches the player only when a URL was found, and passes it under the
                // "videourl" extra. The intent is built with the fragment's context but started
                // with the context given to setData.
                if (VideoURL != null && !VideoURL.isEmpty()) {
                    Intent intent = new Intent(getContext(), VideoPlayActvity.class);
                    intent.putExtra("videourl", VideoURL);
                    context.startActivity(intent);
                }
                break;
        }
    }

}
