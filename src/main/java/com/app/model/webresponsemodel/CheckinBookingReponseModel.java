package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * Reply to a check-in step: data holds the check-in id.
 */
public class CheckinBookingReponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The check-in record.
     */
    public static class DataBean {
        private String checkinid;

        public String getCheckinid() {
            return checkinid;
        }
    }
}
