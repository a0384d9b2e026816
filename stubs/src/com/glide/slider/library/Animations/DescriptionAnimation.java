// Stand-in for GlideSlider (com.glide.slider.library): the animation run on each slide as it
// appears; it fades the slide in.
package com.glide.slider.library.Animations;

import android.view.View;

public class DescriptionAnimation {

    /** Called by SliderLayout with the view of the slide now shown. */
    public void onNextItemAppear(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(400).start();
    }
}
