package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Patients a liaison can start a group conversation about.
 */
public class PatientListOnMessageModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One patient with the episode the group would be about. Passed to the next screen as Gson
     * JSON.
     */
    public static class DataBean {
        private String patient_id;
        private String patientname;
        private String image;
        private String episode_id;
        private String episode_name;
        private String problem;
        private String phase;

        public String getPatient_id() {
            return patient_id;
        }

        public String getPatientname() {
            return patientname;
        }

        public String getImage() {
            return image;
        }

        public String getEpisode_id() {
            return episode_id;
        }

        public String getEpisode_name() {
            return episode_name;
        }

        public String getProblem() {
            return problem;
        }

        public String getPhase() {
            return phase;
        }
    }
}
