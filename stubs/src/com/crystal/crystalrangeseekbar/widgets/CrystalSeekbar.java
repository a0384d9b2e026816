// Stand-in for Crystal Range Seekbar (com.crystal.crystalrangeseekbar): a one-thumb seek bar over
// whole-number steps from min to max. apply() moves the thumb to the start value; dragging moves it
// while enabled; each change of value is reported to the listener as an Integer.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

public class CrystalSeekbar extends View {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue;
    private float maxValue;
    private float minStartValue;
    private int value;
    private OnSeekbarChangeListener onSeekbarChangeListener;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    /** A layout may give app:min_value, app:max_value and app:min_start_value; else 0..100 from 0. */
    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        minValue = attrs == null ? 0f : attrs.getAttributeFloatValue(APP_NS, "min_value", 0f);
        maxValue = attrs == null ? 100f : attrs.getAttributeFloatValue(APP_NS, "max_value", 100f);
        minStartValue = attrs == null ? minValue : attrs.getAttributeFloatValue(APP_NS, "min_start_value", minValue);
        value = clamp(minStartValue);
    }

    public CrystalSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    /** Commits min, max and start value: the thumb moves to the start value. */
    public void apply() {
        setValue(clamp(minStartValue));
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener onSeekbarChangeListener) {
        this.onSeekbarChangeListener = onSeekbarChangeListener;
    }

    private int clamp(float v) {
        return Math.round(Math.max(minValue, Math.min(maxValue, v)));
    }

    private void setValue(int newValue) {
        boolean changed = newValue != value;
        value = newValue;
        invalidate();
        if (changed && onSeekbarChangeListener != null) {
            onSeekbarChangeListener.valueChanged(value);
        }
    }

    private float thumbRadius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float start = getPaddingLeft() + thumbRadius();
                float width = getWidth() - getPaddingRight() - thumbRadius() - start;
                float fraction = width <= 0 ? 0 : Math.max(0f, Math.min(1f, (event.getX() - start) / width));
                setValue(clamp(minValue + fraction * (maxValue - minValue)));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = thumbRadius();
        float start = getPaddingLeft() + radius;
        float end = getWidth() - getPaddingRight() - radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float fraction = maxValue > minValue ? (value - minValue) / (maxValue - minValue) : 0f;
        float thumbX = start + fraction * (end - start);
        paint.setStrokeWidth(radius / 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(start, cy, end, cy, paint);
        // The bar, highlight and thumb colours and the thumb size are fixed in this stub. The real
        // widget takes them from layout attributes, which this stub ignores apart from the three
        // values read in the constructor.
        paint.setColor(isEnabled() ? Color.rgb(0, 150, 136) : Color.GRAY);
        canvas.drawLine(start, cy, thumbX, cy, paint);
        canvas.drawCircle(thumbX, cy, radius, paint);
    }
}
