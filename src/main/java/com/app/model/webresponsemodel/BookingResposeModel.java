/*
 * Fields are named after the reply's keys and have no setters, so they are filled only when the
 * reply is parsed into this class. A key absent from the reply leaves its field null.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * Reply to creating a booking: data holds the booking summary and its provider.
 */
public class BookingResposeModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One booking. phase_type is "1" for online, phase is "1" to "3".
     */
    public static class DataBean {
        private String booking;
        private String phase_type;
        private String phase;
        private String episode;
        private String problem;
        /**
         * date is kept as the reply's text; no format is parsed or checked here.
         */
        private String date;
        /**
         * provider is null when the reply has no provider object, so reading provider details
         * through getProvider() needs a null check first.
         */
        private ProviderBean provider;

        public String getBooking() {
            return booking;
        }

        public String getPhase_type() {
            return phase_type;
        }

        public String getPhase() {
            return phase;
        }

        public String getEpisode() {
            return episode;
        }

        public String getProblem() {
            return problem;
        }

        public String getDate() {
            return date;
        }

        public ProviderBean getProvider() {
            return provider;
        }

        /**
         * The provider's contact details.
         */
        public static class ProviderBean {
            private String provider_name;
            private String provider_phone;
            private String provider_email;
            private String provider_image;

            public String getProvider_name() {
                return provider_name;
            }

            public String getProvider_phone() {
                return provider_phone;
            }

            public String getProvider_email() {
                return provider_email;
            }

            public String getProvider_image() {
                return provider_image;
            }
        }
    }
}
