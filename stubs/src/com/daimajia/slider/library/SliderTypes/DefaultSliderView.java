// Stand-in for AndroidImageSlider (com.daimajia.slider.library): a slide that is just the image.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class DefaultSliderView extends BaseSliderView {
    private ImageView view;

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (view == null) {
            view = new ImageView(context);
            bindAndShow(view);
        }
        return view;
    }
}
