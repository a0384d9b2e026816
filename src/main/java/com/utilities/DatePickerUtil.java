/*
 * Builds a themed date picker dialog and reports the chosen day to a listener as a Calendar set to
 * local midnight. The dialog opens on the Calendar stored in the given view's tag, or on today
 * when the tag is empty. The tag is only read here, never written, so keeping it current is up to
 * the caller.
 */
package com.utilities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.R;

import java.util.Calendar;

public class DatePickerUtil {

    public interface OnDateSelectedListener {
        public void onDateSelected(Calendar calendar);
    }

    public static DatePickerDialog getDatePicker(Context context, View view, OnDateSelectedListener onDateSelectedListener) {
        Calendar calendar = Calendar.getInstance();
        Calendar preCalendar = null;
        // The tag must hold a Calendar; any other non-null tag fails this cast with a
        // ClassCastException.
        if (view.getTag() != null)
            preCalendar = (Calendar) view.getTag();
        final Calendar finalPreCalendar = preCalendar;
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Time fields are zeroed so the result marks the start of the chosen day; month
                // stays zero-based, as both DatePicker and Calendar use index 0 for January.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                if (onDateSelectedListener != null)
                    onDateSelectedListener.onDateSelected(calendar);
            }
        }, finalPreCalendar == null ? calendar.get(Calendar.YEAR) : finalPreCalendar.get(Calendar.YEAR), finalPreCalendar == null ? calendar.get(Calendar.MONTH) : finalPreCalendar.get(Calendar.MONTH), finalPreCalendar == null ? calendar.get(Calendar.DAY_OF_MONTH) : finalPreCalendar.get(Calendar.DAY_OF_MONTH));

        return datePickerDialog;
    }

}
