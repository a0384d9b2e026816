/*
 * Carries the two choice lists for a provider profile, education degrees and specialisations,
 * nested in one DataBean under data; each entry pairs an id with a display title, and callers
 * reach them through getData() and then the matching list getter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Choices for the provider profile: education degrees and specialisations.
 */
public class EductionResponseModel extends AppBaseResponseModel {

    /**
     * Stays null until assigned, so getData() can return null and callers must check it before
     * reading either list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Both choice lists.
     */
    public static class DataBean {
        private ArrayList<EducationBean> education;
        private ArrayList<SpecialisationBean> specialisation;

        public ArrayList<EducationBean> getEducation() {
            return education;
        }

        public ArrayList<SpecialisationBean> getSpecialisation() {
            return specialisation;
        }

        /**
         * One education degree.
         */
        public static class EducationBean {
            /**
             * The id is held as text, not as a number.
             */
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * One specialisation.
         */
        public static class SpecialisationBean {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
