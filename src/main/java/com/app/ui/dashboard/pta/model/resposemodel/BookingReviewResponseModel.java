package com.app.ui.dashboard.pta.model.resposemodel;

import com.app.appbase.AppBaseResponseModel;

import java.io.Serializable;

/**
 * The summary of a booking about to be made, shown on the review screen before confirming.
 */
public class BookingReviewResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, since it goes to the review screen in the "review_data" extra.
     */
    public static class DataBean implements Serializable {

        private String region;
        private String problem;
        private String phase;
        private String type;
        private DetailsBean details;

        public String getRegion() {
            return region;
        }

        public String getProblem() {
            return problem;
        }

        public String getPhase() {
            return phase;
        }

        public String getType() {
            return type;
        }

        public DetailsBean getDetails() {
            return details;
        }

        /**
         * The visit date and time as display text.
         */
        public static class DetailsBean implements Serializable {

            private String date;
            private String time;

            public String getDate() {
                return date;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
