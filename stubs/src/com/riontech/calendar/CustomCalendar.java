// Stand-in for the riontech calendar (com.riontech.calendar): a month grid View. It marks the days
// given to setNumberOfevent, lets the user page months with the arrows in the header and pick a
// day, and reports the picked day (yyyy-MM-dd) to its listener.
package com.riontech.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CustomCalendar extends View {
    private static final int ROWS = 6;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat titleFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** First day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    private final String today;
    private String selectedDate;
    /** Marked day (yyyy-MM-dd) to its colour, and to its count in heatmap mode. */
    private final Map<String, Integer> markColors = new HashMap<>();
    private final Map<String, Integer> markCounts = new HashMap<>();
    private String mode = "Home";
    private OnItemClickListener onItemClickListener;

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        today = dayFormat.format(month.getTime());
        selectedDate = today;
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    public void setSetOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The picked day as yyyy-MM-dd; today until the user picks one. */
    public String getSeletedData() {
        return selectedDate;
    }

    /**
     * Replaces the marks. "Home" puts a dot under each date; "heatmap" fills each date with
     * colorRes[min(count, last index)] and shows its count. colorRes holds colour resource ids;
     * when it is null, marks take the default colour. counts may be null (each date counts 1).
     * searchType is carried for the caller only; the marks look the same for every type.
     */
    public void setNumberOfevent(String[] dates, int[] colorRes, int[] counts, String mode, String searchType) {
        this.mode = mode;
        markColors.clear();
        markCounts.clear();
        for (int i = 0; i < dates.length; i++) {
            int count = counts != null ? counts[i] : (markCounts.containsKey(dates[i]) ? markCounts.get(dates[i]) + 1 : 1);
            markCounts.put(dates[i], count);
            int color = colorRes != null && colorRes.length > 0
                    ? getResources().getColor(colorRes[Math.min(count, colorRes.length - 1)], null)
                    : Color.rgb(0, 150, 136);
            markColors.put(dates[i], color);
        }
        invalidate();
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        return Math.min(getWidth() / 7f, 48 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        float cell = Math.min(width / 7f, 48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize((int) (cell * (ROWS + 2)), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        int column = Math.min(6, (int) (event.getX() / cellWidth()));
        int row = (int) (event.getY() / cellHeight());
        if (row == 0) {
            // header: the left arrow pages back, the right arrow forward
            if (column == 0) {
                month.add(Calendar.MONTH, -1);
            } else if (column == 6) {
                month.add(Calendar.MONTH, 1);
            }
            invalidate();
        } else if (row >= 2 && row < ROWS + 2) {
            int day = (row - 2) * 7 + column - firstColumn() + 1;
            if (day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                selectDay(day);
            }
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Picks a day of the shown month and tells the listener; a marked day also goes to OnItemClick. */
    private void selectDay(int day) {
        Calendar picked = (Calendar) month.clone();
        picked.set(Calendar.DAY_OF_MONTH, day);
        selectedDate = dayFormat.format(picked.getTime());
        invalidate();
        if (onItemClickListener != null) {
            onItemClickListener.onClickCurrentDate(selectedDate);
            if (markCounts.containsKey(selectedDate)) {
                ArrayList<String> marked = new ArrayList<>();
                marked.add(selectedDate);
                onItemClickListener.OnItemClick(marked);
            }
        }
    }

    /** Column (0 = Sunday) of the month's first day. */
    private int firstColumn() {
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = cellWidth();
        float ch = cellHeight();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ch * 0.35f);
        paint.setColor(Color.DKGRAY);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float textOffset = ch * 0.12f;
        canvas.drawText("<", cw / 2, ch / 2 + textOffset, paint);
        canvas.drawText(">", cw * 6.5f, ch / 2 + textOffset, paint);
        canvas.drawText(titleFormat.format(month.getTime()), getWidth() / 2f, ch / 2 + textOffset, paint);

        String[] weekDays = {"S", "M", "T", "W", "T", "F", "S"};
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekDays[i], cw * (i + 0.5f), ch * 1.5f + textOffset, paint);
        }

        Calendar day = (Calendar) month.clone();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            String key = dayFormat.format(day.getTime());
            int cell = firstColumn() + d - 1;
            float cx = cw * (cell % 7 + 0.5f);
            float cy = ch * (cell / 7 + 2.5f);
            float radius = Math.min(cw, ch) * 0.4f;
            Integer markColor = markColors.get(key);
            boolean heatmap = "heatmap".equalsIgnoreCase(mode);
            if (markColor != null && heatmap) {
                paint.setColor(markColor);
                paint.setAlpha(110);
                canvas.drawCircle(cx, cy, radius, paint);
                paint.setAlpha(255);
            }
            if (key.equals(selectedDate)) {
                paint.setColor(Color.rgb(0, 150, 136));
                canvas.drawCircle(cx, cy, radius * 0.85f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.BLACK);
            }
            paint.setTypeface(key.equals(today) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            paint.setTextSize(ch * 0.32f);
            canvas.drawText(String.valueOf(d), cx, cy + textOffset, paint);
            if (markColor != null && heatmap) {
                paint.setTextSize(ch * 0.2f);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(String.valueOf(markCounts.get(key)), cx + radius * 0.8f, cy - radius * 0.5f, paint);
            } else if (markColor != null) {
                paint.setColor(markColor);
                canvas.drawCircle(cx, cy + radius * 0.75f, radius * 0.12f, paint);
            }
        }
    }

    public interface OnItemClickListener {

        /** The marked entries of the picked day. */
        void OnItemClick(ArrayList<String> mDataList);

        /** The picked day as yyyy-MM-dd. */
        void onClickCurrentDate(String date);
    }
}
