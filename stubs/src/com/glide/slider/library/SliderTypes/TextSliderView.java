// Stand-in for GlideSlider (com.glide.slider.library): a slide that fills its frame with the image
// and a progress bar centred over it.
package com.glide.slider.library.SliderTypes;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class TextSliderView extends BaseSliderView {
    private View view;

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (view == null) {
            // The library's TextSliderView also shows a description text; this stub's view holds
            // only image and progress bar.
            FrameLayout frame = new FrameLayout(context);
            ImageView image = new ImageView(context);
            frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ProgressBar progressBar = new ProgressBar(context);
            frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            bindEventAndShow(frame, image, progressBar);
            view = frame;
        }
        return view;
    }
}
