package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * An exercise reminder, loaded to fill the edit form.
 */
public class ReminderDetailsResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The reminder: time of day as hour, minute and day slot (the spinner texts), and its date
     * range.
     */
    public static class DataBean {
        private String notes;
        private String hour;
        private String minute;
        private String daySlot;
        private String start_datetime;
        private String end_datetime;

        public String getNotes() {
            return notes;
        }

        public String getHour() {
            return hour;
        }

        public String getMinute() {
            return minute;
        }

        public String getDaySlot() {
            return daySlot;
        }

        public String getStart_datetime() {
            return start_datetime;
        }

        public String getEnd_datetime() {
            return end_datetime;
        }
    }
}
