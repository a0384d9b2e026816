// Stand-in for AndroidImageSlider (com.daimajia.slider.library): shows one slide at a time; a
// horizontal fling moves to the next or previous slide, and while auto-cycling (on until
// stopAutoCycle, again after startAutoCycle) the next slide comes every duration ms.
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {

    /** How one slide gives way to the next; Default simply replaces it. */
    public enum Transformer {
        Default
    }

    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private int current = -1;
    private long duration = 4000;
    private boolean autoCycle = true;
    private DescriptionAnimation customAnimation;
    private Transformer transformer = Transformer.Default;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                show(velocityX < 0 ? current + 1 : current - 1);
                return true;
            }
        });
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        if (current < 0) {
            show(0);
        }
    }

    /**
     * The transformer is stored but never read, so slides swap with no transition whatever is set;
     * AndroidImageSlider applies the chosen preset as a page transformer and offers many more
     * presets than Default.
     */
    public void setPresetTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        this.customAnimation = animation;
    }

    /** The time between slides while auto-cycling; the wait starts again from now. */
    public void setDuration(long duration) {
        this.duration = duration;
        if (autoCycle) {
            removeCallbacks(cycle);
            postDelayed(cycle, duration);
        }
    }

    public void removeAllSliders() {
        sliders.clear();
        current = -1;
        removeAllViews();
    }

    public void startAutoCycle() {
        autoCycle = true;
        removeCallbacks(cycle);
        postDelayed(cycle, duration);
    }

    public void stopAutoCycle() {
        autoCycle = false;
        removeCallbacks(cycle);
    }

    /**
     * Slides are swapped outright by replacing the child view; AndroidImageSlider holds them in a
     * ViewPager that the user can drag page by page.
     */
    private void show(int index) {
        if (sliders.isEmpty()) {
            return;
        }
        current = (index + sliders.size()) % sliders.size();
        View view = sliders.get(current).getView();
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (customAnimation != null) {
            customAnimation.onNextItemAppear(view);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) {
            removeCallbacks(cycle);
            postDelayed(cycle, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
