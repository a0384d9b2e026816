package com.app.model;

import com.app.appbase.AppBaseModel;
import com.utilities.Utills;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One step of an episode's journey: a title, its date as shown ("MM-dd-yyyy") and an image.
 */
public class JourneyModel extends AppBaseModel {

    private String title;
    private String date;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    /**
     * The date as epoch milliseconds (start of that day in the device time zone), used to sort
     * the journey. A date that does not parse gives 0.
     */
    public long getconvertmilisecond() {
        try {
            return new SimpleDateFormat(Utills.DATE_FORMATE_MM_DD_YYYY, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
