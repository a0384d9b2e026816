// Stand-in for MPAndroidChart (com.github.mikephil.charting): a View that holds LineData and draws
// its sets as lines with circles over the x axis (bottom labels) and the left and right y axes.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Nothing here handles touch, so this chart cannot be dragged, zoomed or tapped to highlight a
 * point, as an MPAndroidChart LineChart can by default.
 */
public class LineChart extends View {
    /**
     * Kept for its setter only: no description text is drawn here, while MPAndroidChart draws an
     * enabled description in the bottom right corner.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The grey grid background is on unless turned off, whereas MPAndroidChart leaves it off by
     * default.
     */
    private boolean drawGridBackground = true;
    private LineData data;
    /** Share of the x range drawn, 0..1; animateX runs it up to 1. */
    private float phaseX = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Reveals the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * No legend is drawn, so data set labels never show; MPAndroidChart draws a legend with them
     * by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets() == null) {
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        // Both axes share one range, and a set minimum on the left axis can only lower it;
        // MPAndroidChart keeps a range per axis, applies a set minimum as given and pads 10
        // percent each way.
        yMin = Math.min(axisLeft.getAxisMinimum(yMin), yMin);
        if (yMax == yMin) {
            yMax = yMin + 1;
        }
        if (xMax == xMin) {
            xMax = xMin + 1;
        }
        float density = getResources().getDisplayMetrics().density;
        float textSize = 10 * density;
        paint.setTextSize(textSize);
        float left = 8 * density + (axisLeft.isDrawLabelsEnabled() ? paint.measureText("0000") : 0);
        float right = getWidth() - 8 * density - (axisRight.isDrawLabelsEnabled() ? paint.measureText("0000") : 0);
        float top = 8 * density;
        float bottom = getHeight() - 8 * density - (xAxis.isDrawLabelsEnabled() ? textSize * 3 : 0);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawYAxis(canvas, axisLeft, yMin, yMax, left, right, top, bottom, true);
        drawYAxis(canvas, axisRight, yMin, yMax, left, right, top, bottom, false);

        // x axis: labels below the bottom line, turned by the rotation angle
        paint.setStrokeWidth(density);
        // X labels always go below the chart, whatever position is set; MPAndroidChart puts the x
        // axis at the top by default.
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        int xCount = labelCount(xAxis, xMin, xMax);
        for (int i = 0; i < xCount; i++) {
            float value = xCount == 1 ? xMin : xMin + (xMax - xMin) * i / (xCount - 1);
            float px = left + (value - xMin) / (xMax - xMin) * (right - left);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setColor(Color.DKGRAY);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), px, bottom + textSize * 1.5f);
                canvas.drawText(xAxis.getFormattedLabel(value), px, bottom + textSize * 1.5f, paint);
                canvas.restore();
            }
        }

        // lines, up to the animated share of the x range
        float xLimit = xMin + (xMax - xMin) * phaseX;
        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getValues()) {
                if (e.getX() > xLimit) {
                    break;
                }
                float px = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                float py = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
                if (first) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
                first = false;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getValues()) {
                if (e.getX() > xLimit) {
                    break;
                }
                float px = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                float py = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, set.getCircleRadius() * density, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(Color.DKGRAY);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(e.getY() == Math.round(e.getY()) ? String.valueOf(Math.round(e.getY())) : String.valueOf(e.getY()), px, py - textSize, paint);
                }
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float yMin, float yMax, float left, float right,
                           float top, float bottom, boolean isLeft) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        float x = isLeft ? left : right;
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(x, top, x, bottom, paint);
        }
        int count = labelCount(axis, yMin, yMax);
        for (int i = 0; i < count; i++) {
            float value = count == 1 ? yMin : yMin + (yMax - yMin) * i / (count - 1);
            float py = bottom - (value - yMin) / (yMax - yMin) * (bottom - top);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, py, right, py, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setColor(Color.DKGRAY);
                paint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float offset = 4 * getResources().getDisplayMetrics().density;
                canvas.drawText(axis.getFormattedLabel(value), isLeft ? x - offset : x + offset, py, paint);
            }
        }
    }

    /**
     * A forced count is used as given; otherwise at most the set count, and no more labels than
     * whole units in the range plus one.
     */
    private int labelCount(AxisBase axis, float min, float max) {
        if (axis.isForceLabelsEnabled()) {
            return Math.max(axis.getLabelCount(), 1);
        }
        return Math.max(1, Math.min(axis.getLabelCount(), (int) Math.floor(max - min) + 1));
    }
}
