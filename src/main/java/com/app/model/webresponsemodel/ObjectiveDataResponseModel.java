/*
 * Carries the objective-data notes of a patient's episode: data holds a DataBean whose notedata
 * list has one NotedataBean per note, and each note nests the ProviderBeanNotes of its writer.
 * Every field has only a getter, so callers can read these objects but cannot change them through
 * this class.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Objective-data notes of a patient's episode, under data.notedata.
 */
public class ObjectiveDataResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the note list.
     */
    public static class DataBean {
        private ArrayList<NotedataBean> notedata;

        public ArrayList<NotedataBean> getNotedata() {
            return notedata;
        }

        /**
         * One note. note_status "0" is not started, "1" in progress, "2" done.
         */
        public static class NotedataBean {
            private String note_id;
            /**
             * Kept as text, so compare it against "0", "1" or "2" as strings rather than as
             * numbers.
             */
            private String note_status;
            private String booking_id;
            private String phaseName;
            /**
             * Held as text; the class does not parse it, so its format is whatever the response
             * supplies.
             */
            private String date;
            /**
             * May be null, so check it before reading the writer's name or picture.
             */
            private ProviderBeanNotes provider;

            public String getNote_id() {
                return note_id;
            }

            public String getNote_status() {
                return note_status;
            }

            public String getBooking_id() {
                return booking_id;
            }

            public String getPhaseName() {
                return phaseName;
            }

            public String getDate() {
                return date;
            }

            public ProviderBeanNotes getProvider() {
                return provider;
            }

            /**
             * The provider who wrote the note.
             */
            public static class ProviderBeanNotes {
                private String avatar;
                private String fullname;
                private String type;
                private String mobile;

                public String getAvatar() {
                    return avatar;
                }

                public String getFullname() {
                    return fullname;
                }

                public String getType() {
                    return type;
                }

                public String getMobile() {
                    return mobile;
                }
            }
        }
    }
}
