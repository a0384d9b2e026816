/*
 * Holds a patient's full record as one DataBean under data: identity and contact strings, document
 * image fields, hospital and time-zone details, the current episode and visit flags, and three
 * lists of shared models for addresses, insurance and emergency contacts. All fields have only
 * getters, and two lists are reachable through two getter names each, GetAddress with getAddress
 * and getEmergencyContact with getEmergency_contact, which return the same list object.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.AddressModel;
import com.app.model.EmergencyModel;
import com.app.model.InsurancesModel;

import java.util.ArrayList;

/**
 * A patient's full record, as the liaison screens show and edit it.
 */
public class PatientDetailsResposemodel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The patient. dob reads like "MMM dd yyyy"; episode_id is empty when the patient has no
     * current episode; is_last_visit is "1" after the episode's last visit.
     */
    public static class DataBean {
        private String id;
        /**
         * name sits beside fname, mname and lname; the class does not build one from the others,
         * so each is read as supplied.
         */
        private String name;
        private String fname;
        private String mname;
        private String lname;
        private String email;
        private String mobile;
        private String image;
        private String id_image;
        private String id_proof;
        private String insurance_card;
        /**
         * Text, not a date type; a caller who needs a date must parse it with a pattern matching
         * the "MMM dd yyyy" form.
         */
        private String dob;
        private String ssn;
        private String gender;
        private String hospital_id;
        private String hospital_name;
        private String time_zone;
        private String token;
        /**
         * Check for an empty string, not only null, when deciding whether the patient has a
         * current episode.
         */
        private String episode_id;
        private String is_last_visit;
        /**
         * Each of the three lists may be null until set; callers should check before iterating.
         */
        private ArrayList<AddressModel> address;
        private ArrayList<InsurancesModel> insurance_detail;
        private ArrayList<EmergencyModel> emergency_contact;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFname() {
            return fname;
        }

        public String getMname() {
            return mname;
        }

        public String getLname() {
            return lname;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getImage() {
            return image;
        }

        public String getId_image() {
            return id_image;
        }

        public String getId_proof() {
            return id_proof;
        }

        public String getInsurance_card() {
            return insurance_card;
        }

        public String getDob() {
            return dob;
        }

        public String getSsn() {
            return ssn;
        }

        public String getGender() {
            return gender;
        }

        public String getHospital_id() {
            return hospital_id;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public String getTime_zone() {
            return time_zone;
        }

        public String getToken() {
            return token;
        }

        public String getEpisode_id() {
            return episode_id;
        }

        public String getIs_last_visit() {
            return is_last_visit;
        }

        public ArrayList<AddressModel> getAddress() {
            return address;
        }

        /**
         * The same address list as getAddress; callers use both names.
         */
        public ArrayList<AddressModel> GetAddress() {
            // Returns the very same reference as getAddress, so a change made through one is seen
            // through the other.
            return address;
        }

        public ArrayList<InsurancesModel> getInsurance_detail() {
            return insurance_detail;
        }

        public ArrayList<EmergencyModel> getEmergency_contact() {
            return emergency_contact;
        }

        /**
         * The same list as getEmergency_contact; callers use both names.
         */
        public ArrayList<EmergencyModel> getEmergencyContact() {
            return emergency_contact;
        }
    }
}
