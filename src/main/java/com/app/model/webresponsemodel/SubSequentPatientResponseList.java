/*
 * Lists, as read-only data, the patients a provider can pick for a subsequent referral. Each
 * DataBean holds the patient's id, name and contact text. Only patient_id and patientname have
 * setters.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Patients a provider can send a subsequent referral for.
 */
public class SubSequentPatientResponseList extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One patient. The screen adds an entry with patient_id "0" as the spinner's placeholder.
     */
    public static class DataBean {
        private String patient_id;
        private String patientname;
        private String email;
        private String mobile;
        private String dob;
        private String ssn;
        private String address;

        public String getPatient_id() {
            return patient_id;
        }

        /**
         * Together with setPatientname, this is the only way to fill an entry without parsing. A
         * placeholder built this way keeps email, mobile, dob, ssn and address null, so code
         * reading the selected patient must handle those nulls.
         */
        public void setPatient_id(String patient_id) {
            this.patient_id = patient_id;
        }

        public String getPatientname() {
            return patientname;
        }

        public void setPatientname(String patientname) {
            this.patientname = patientname;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDob() {
            return dob;
        }

        public String getSsn() {
            return ssn;
        }

        public String getAddress() {
            return address;
        }
    }
}
