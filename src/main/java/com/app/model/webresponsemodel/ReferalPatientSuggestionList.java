/*
 * Lists patients returned as possible matches for a new referral, as read-only data. Each DataBean
 * carries the patient's name, photo and contact text, plus an optional EpisodeBean under episode.
 * No setters exist, so values come only from parsing the response.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Existing patients that may match a new referral.
 */
public class ReferalPatientSuggestionList extends AppBaseResponseModel {

    /**
     * Null when the response has no data key; an empty array gives an empty list.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One suggested patient; episode is null when the patient has no active episode.
     */
    public static class DataBean {
        private String name;
        private String image;
        private String dob;
        private String email;
        private String mobile;
        /**
         * Callers must null-check this before reading problem or phase_name; otherwise a patient
         * without an active episode throws.
         */
        private EpisodeBean episode;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDob() {
            return dob;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public EpisodeBean getEpisode() {
            return episode;
        }

        /**
         * The patient's active episode.
         */
        public static class EpisodeBean {
            private String episode;
            private String problem;
            private String phase_name;

            public String getEpisode() {
                return episode;
            }

            public String getProblem() {
                return problem;
            }

            public String getPhase_name() {
                return phase_name;
            }
        }
    }
}
