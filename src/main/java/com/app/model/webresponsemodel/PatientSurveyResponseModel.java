package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Surveys assigned to the patient, one pager page each.
 */
public class PatientSurveyResponseModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One assigned survey. status 1 means it can be taken; patsurid identifies the assignment;
     * assigned is epoch seconds as text.
     */
    public static class DataBean {
        private String name;
        private String description;
        private String episode_id;
        private int status;
        private int patsurid;
        private String assigned;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getEpisode_id() {
            return episode_id;
        }

        public int getStatus() {
            return status;
        }

        public int getPatsurid() {
            return patsurid;
        }

        public String getAssigned() {
            return assigned;
        }
    }
}
