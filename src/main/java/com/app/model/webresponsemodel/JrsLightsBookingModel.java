package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * Reply to creating a quick booking: data holds the booking id and its tracking id.
 */
public class JrsLightsBookingModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The created booking.
     */
    public static class DataBean {
        private String booking_id;
        private String trackid;

        public String getBooking_id() {
            return booking_id;
        }

        public String getTrackid() {
            return trackid;
        }
    }
}
