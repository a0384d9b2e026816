// Stand-in for AndroidImageSlider (com.daimajia.slider.library): one slide, an image url loaded
// with Picasso and fitted to the slide as the scale type says.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {
    protected final Context context;
    private String url;
    private ScaleType scaleType = ScaleType.Fit;

    public enum ScaleType {
        /** Stretched to fill the slide. */
        Fit
    }

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** The slide's view, built once. */
    public abstract View getView();

    /** Loads the image into target. */
    protected void bindAndShow(ImageView target) {
        if (scaleType == ScaleType.Fit) {
            target.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        Picasso.get().load(url).fit().into(target);
    }
}
