// Stand-in for SpeedView (com.github.anastr.speedviewlib): a dial that holds a speed between 0
// and a maximum, moves a pointer to it over the given time, and draws the speed with its unit.
package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class PointerSpeedometer extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private float maxSpeed = 100f;
    private String unit = "Km/h";
    /** The speed the pointer shows now. */
    private float currentSpeed;
    private ValueAnimator animator;

    public PointerSpeedometer(Context context) {
        super(context);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The current speed is kept within the new range. */
    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        currentSpeed = Math.min(currentSpeed, maxSpeed);
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /** Moves the pointer to the given speed over two seconds. */
    public void speedTo(float speed) {
        speedTo(speed, 2000);
    }

    /** Moves the pointer from the current speed to the given one (kept within 0..max). */
    public void speedTo(float speed, long moveDuration) {
        float target = Math.max(0f, Math.min(maxSpeed, speed));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(currentSpeed, target);
        animator.setDuration(moveDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentSpeed = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float stroke = 12 * density;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arc.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        float fraction = maxSpeed > 0 ? currentSpeed / maxSpeed : 0f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.rgb(220, 220, 220));
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE * fraction, false, paint);

        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * fraction);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + (float) Math.cos(angle) * size / 2, cy + (float) Math.sin(angle) * size / 2, stroke, paint);

        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 7);
        canvas.drawText(String.format("%.1f%s", currentSpeed, unit), cx, cy + size / 4, paint);
    }
}
