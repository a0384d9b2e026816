package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * Whether a patient's intake form has been submitted.
 */
public class IntakeCheckStatusResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The intake record: is_intake_submit is "1" once submitted, "0" before.
     */
    public static class DataBean {
        private String id;
        private String is_intake_submit;

        public String getId() {
            return id;
        }

        public String getIs_intake_submit() {
            return is_intake_submit;
        }
    }
}
