/*
 * Holds a provider-profile response as read-only data: the base response fields come from
 * AppBaseResponseModel, the profile sits in one DataBean under data, and each licence is a
 * ProviderlincenseBean in a list inside it. No field has a setter, so only a reflective JSON
 * parser fills the values, and the field names stand for the response keys. Because of that, field
 * names must stay exactly as they are. The screens read through the getters and change nothing
 * here.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * A provider's profile, shown and edited on the profile screens.
 */
public class ProviderViewProfile extends AppBaseResponseModel {

    /**
     * Stays null when the response carries no data object, so callers check it before reading the
     * profile.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The profile. language_id is a comma-separated list of ids ("1" English, "2" Spanish,
     * "3" French); pmedical is "yes" or "no".
     */
    public static class DataBean {
        /**
         * Every value is kept as the raw text the server sent, including dob, pyear and the ids,
         * so any parsing into numbers or dates happens in the caller.
         */
        private String proname;
        private String firstname;
        private String middlename;
        private String lastname;
        private String email;
        private String mobile;
        private String gender;
        private String dob;
        private String avatar;
        private String suite;
        private String street;
        private String city;
        private String state;
        private String zip_code;
        private String npinumber;
        private String pyear;
        private String pabout;
        private String pmedical;
        private String specialiastion;
        private String education;
        private String language;
        /**
         * For "1,3", splitting on commas gives the ids of English and French. The value is null
         * when the response sends no language ids.
         */
        private String language_id;
        private String time_zone;
        /**
         * Null when the response has no licence key, which callers must tell apart from an empty
         * list.
         */
        private ArrayList<ProviderlincenseBean> providerlincense;

        public String getProname() {
            return proname;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getMiddlename() {
            return middlename;
        }

        public String getLastname() {
            return lastname;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSuite() {
            return suite;
        }

        public String getStreet() {
            return street;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZip_code() {
            return zip_code;
        }

        public String getNpinumber() {
            return npinumber;
        }

        public String getPyear() {
            return pyear;
        }

        public String getPabout() {
            return pabout;
        }

        public String getPmedical() {
            return pmedical;
        }

        public String getSpecialiastion() {
            return specialiastion;
        }

        public String getEducation() {
            return education;
        }

        public String getLanguage() {
            return language;
        }

        public String getLanguage_id() {
            return language_id;
        }

        public String getTime_zone() {
            return time_zone;
        }

        public ArrayList<ProviderlincenseBean> getProviderlincense() {
            return providerlincense;
        }

        /**
         * One licence: state holds the id of the licensing state.
         */
        public static class ProviderlincenseBean {
            private String state;
            /**
             * Kept as text in whatever format the server sends; nothing here parses or checks it
             * as a date.
             */
            private String exp_date;
            private String lincenseno;

            public String getState() {
                return state;
            }

            public String getExp_date() {
                return exp_date;
            }

            public String getLincenseno() {
                return lincenseno;
            }
        }
    }
}
