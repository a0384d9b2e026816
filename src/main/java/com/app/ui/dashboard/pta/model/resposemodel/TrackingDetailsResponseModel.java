/*
 * Response model whose data object holds a tracking record: integer track and patient ids, string
 * coordinates for two parties, a booking id and an integer start time, all with plain accessors.
 */
package com.app.ui.dashboard.pta.model.resposemodel;

import com.app.appbase.AppBaseResponseModel;

public class TrackingDetailsResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * trackid is an int here, while the tracking request models send trackid as a String, so
         * it must be converted when reused in a request.
         */
        private int trackid;
        private int patient_id;
        /**
         * Coordinates are strings and must be parsed, for example with Double.parseDouble, before
         * any numeric use. A null or non-numeric value would make that parse throw.
         */
        private String pta_lat;
        private String pta_long;
        private String patient_lat;
        private String patient_long;
        private String booking_id;
        /**
         * start_time is a raw int, 0 when unset, and no time conversion happens here.
         */
        private int start_time;

        public int getTrackid() {
            return trackid;
        }

        public void setTrackid(int trackid) {
            this.trackid = trackid;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public int getPatient_id() {
            return patient_id;
        }

        public void setPatient_id(int patient_id) {
            this.patient_id = patient_id;
        }

        public String getPta_lat() {
            return pta_lat;
        }

        public void setPta_lat(String pta_lat) {
            this.pta_lat = pta_lat;
        }

        public String getPta_long() {
            return pta_long;
        }

        public void setPta_long(String pta_long) {
            this.pta_long = pta_long;
        }

        public String getPatient_lat() {
            return patient_lat;
        }

        public void setPatient_lat(String patient_lat) {
            this.patient_lat = patient_lat;
        }

        public String getPatient_long() {
            return patient_long;
        }

        public void setPatient_long(String patient_long) {
            this.patient_long = patient_long;
        }

        public String getBooking_id() {
            return booking_id;
        }

        public void setBooking_id(String booking_id) {
            this.booking_id = booking_id;
        }
    }
}
