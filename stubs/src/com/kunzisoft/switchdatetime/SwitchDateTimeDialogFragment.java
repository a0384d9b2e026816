// Stand-in for SwitchDateTimePicker (com.kunzisoft.switchdatetime): a dialog that picks a date on
// the platform DatePicker, then switches to the platform TimePicker; OK reports the chosen moment,
// kept within the minimum and maximum, to the listener.
package com.kunzisoft.switchdatetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The setters only store options, and onCreateDialog reads them when it builds the dialog, so a
 * change made after that is seen only when the dialog is built again. Picking a day moves on to
 * the time picker, and tapping the header switches between the two pickers. Either button reports
 * the moment the pickers show, clamped by picked, and the listener may be null. The range is given
 * to the date picker only when the minimum is not after the maximum.
 */
public class SwitchDateTimeDialogFragment extends DialogFragment {
    private String title;
    private String positiveText;
    private String negativeText;
    private boolean startAtCalendarView;
    private boolean is24HoursMode;
    private Date minimumDateTime;
    private Date maximumDateTime;
    private Date defaultDateTime = new Date();
    private SimpleDateFormat dayAndMonthFormat = new SimpleDateFormat("MMMM dd");
    private OnButtonClickListener onButtonClickListener;

    public static SwitchDateTimeDialogFragment newInstance(String title, String positiveButton, String negativeButton) {
        SwitchDateTimeDialogFragment fragment = new SwitchDateTimeDialogFragment();
        fragment.title = title;
        fragment.positiveText = positiveButton;
        fragment.negativeText = negativeButton;
        return fragment;
    }

    /** Opens on the date picker instead of the time picker. */
    public void startAtCalendarView() {
        startAtCalendarView = true;
    }

    public void set24HoursMode(boolean is24HoursMode) {
        this.is24HoursMode = is24HoursMode;
    }

    public void setMinimumDateTime(Date minimumDateTime) {
        this.minimumDateTime = minimumDateTime;
    }

    public void setMaximumDateTime(Date maximumDateTime) {
        this.maximumDateTime = maximumDateTime;
    }

    public void setDefaultDateTime(Date defaultDateTime) {
        this.defaultDateTime = defaultDateTime;
    }

    /**
     * Format of the day-and-month header. Only day and month fields (d, M, E) may appear in the
     * pattern; any other field throws.
     */
    public void setSimpleDateMonthAndDayFormat(SimpleDateFormat format) throws SimpleDateMonthAndDayFormatException {
        String letters = format.toPattern().replaceAll("'[^']*'", "").replaceAll("[^A-Za-z]", "");
        if (!letters.matches("[dME]*")) {
            throw new SimpleDateMonthAndDayFormatException(format.toPattern() + " is not a day-and-month format");
        }
        dayAndMonthFormat = format;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(defaultDateTime);

        final TextView header = new TextView(getActivity());
        final DatePicker datePicker = new DatePicker(getActivity());
        final TimePicker timePicker = new TimePicker(getActivity());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        header.setTextSize(18);

        // The picker takes the range only when it is not empty; the result is kept within it
        // either way (see picked).
        if (minimumDateTime == null || maximumDateTime == null || !minimumDateTime.after(maximumDateTime)) {
            if (minimumDateTime != null) {
                datePicker.setMinDate(minimumDateTime.getTime());
            }
            if (maximumDateTime != null) {
                datePicker.setMaxDate(maximumDateTime.getTime());
            }
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        calendar.set(year, month, day);
                        header.setText(dayAndMonthFormat.format(calendar.getTime()));
                        // a picked day leads on to the time
                        datePicker.setVisibility(View.GONE);
                        timePicker.setVisibility(View.VISIBLE);
                    }
                });
        timePicker.setIs24HourView(is24HoursMode);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        datePicker.setVisibility(startAtCalendarView ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(startAtCalendarView ? View.GONE : View.VISIBLE);
        header.setText(dayAndMonthFormat.format(calendar.getTime()));
        // the header switches between the two pickers
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showDate = datePicker.getVisibility() != View.VISIBLE;
                datePicker.setVisibility(showDate ? View.VISIBLE : View.GONE);
                timePicker.setVisibility(showDate ? View.GONE : View.VISIBLE);
            }
        });

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(header);
        layout.addView(datePicker);
        layout.addView(timePicker);

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onPositiveButtonClick(picked(datePicker, timePicker));
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onNegativeButtonClick(picked(datePicker, timePicker));
                        }
                    }
                })
                .create();
    }

    /** The pickers' date and time (seconds zero), moved into the minimum..maximum range. */
    private Date picked(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute());
        Date date = calendar.getTime();
        if (minimumDateTime != null && date.before(minimumDateTime)) {
            date = minimumDateTime;
        }
        if (maximumDateTime != null && date.after(maximumDateTime)) {
            date = maximumDateTime;
        }
        return date;
    }

    public interface OnButtonClickListener {

        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }

    public static class SimpleDateMonthAndDayFormatException extends Exception {
        public SimpleDateMonthAndDayFormatException(String message) {
            super(message);
        }
    }
}
