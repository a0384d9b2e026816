package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ProviderModel;

import java.util.ArrayList;

/**
 * Details of a message group: its members and the patient it is about. adminid is filled in by
 * the screen from the member whose term is "admin".
 */
public class GroupDetailsResponseModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;
    private String adminid;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setAdminid(String adminid) {
        this.adminid = adminid;
    }

    /**
     * One group: its provider members and its patient.
     */
    public static class DataBean {
        private ArrayList<ProviderModel> provider;
        private PatientBean patient;

        public ArrayList<ProviderModel> getProvider() {
            return provider;
        }

        public PatientBean getPatient() {
            return patient;
        }

        /**
         * The group's patient and the episode it is about.
         */
        public static class PatientBean {
            private String patientname;
            private String episode_name;
            private String problem;
            private String phase;

            public String getPatientname() {
                return patientname;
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
}
