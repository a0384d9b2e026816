package com.app.model;

import com.app.appbase.AppBaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One day of the booking heat map: its timestamp (epoch seconds) and the number of open slots.
 */
public class AvalibleDay extends AppBaseModel {

    private long datetimestamp;
    private int total_available;

    public long getDatetimestamp() {
        return datetimestamp;
    }

    public int getTotal_available() {
        return total_available;
    }

    /**
     * The day as "yyyy-MM-dd" in the device time zone, the form the calendar reports a picked date
     * in.
     */
    public String DateConverted() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(datetimestamp * 1000L));
    }
}
