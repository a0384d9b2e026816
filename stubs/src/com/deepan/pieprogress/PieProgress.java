// Stand-in for PieProgress (com.deepan.pieprogress): a circle filled as a pie slice for a
// progress of 0..100.
package com.deepan.pieprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public PieProgress(Context context) {
        super(context);
    }

    public PieProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept within 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 2 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight()) - 2 * stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(oval, -90f, 360f * progress / 100f, true, paint);
    }
}
