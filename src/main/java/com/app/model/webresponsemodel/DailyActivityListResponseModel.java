/*
 * Mirrors the daily-activity reply in three nested levels: data, then the daily list of entries,
 * each pairing a numeric status with a DetailBean for its booking. Reading a visit's fields
 * therefore goes through getData().getDaily().get(i).getDetail(), and any level can be null if the
 * reply omits it. Every field here is read-only.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * The day's visits for daily activity notes, under data.daily.
 */
public class DailyActivityListResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the list of the day's entries.
     */
    public static class DataBean {
        private ArrayList<DailyBean> daily;

        public ArrayList<DailyBean> getDaily() {
            return daily;
        }

        /**
         * One visit of the day; status 0 means its notes are not started.
         */
        public static class DailyBean {
            /**
             * status is an int, so a reply without it reads as 0, the same value as a not-started
             * entry.
             */
            private int status;
            private DetailBean detail;

            public int getStatus() {
                return status;
            }

            public DetailBean getDetail() {
                return detail;
            }

            /**
             * The booking behind the entry; datetime is in epoch seconds.
             */
            public static class DetailBean {
                private String booking_id;
                private String protype;
                private String patientname;
                private String visit_type_show;
                private String problem;
                /**
                 * datetime is a long count of seconds, so it must be multiplied by 1000 before it
                 * goes to Date or other millisecond APIs; for example, 60 seconds becomes 60000
                 * milliseconds.
                 */
                private long datetime;
                private String patientimage;

                public String getBooking_id() {
                    return booking_id;
                }

                public String getProtype() {
                    return protype;
                }

                public String getPatientname() {
                    return patientname;
                }

                public String getVisit_type_show() {
                    return visit_type_show;
                }

                public String getProblem() {
                    return problem;
                }

                public long getDatetime() {
                    return datetime;
                }

                public String getPatientimage() {
                    return patientimage;
                }
            }
        }
    }
}
