/*
 * Holds the reply for the patient's current episode: getData gives a bean with the phase name, the
 * phase type name and the list of journey entries.
 */
package com.app.ui.dashboard.patient.model.response;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.JourneyModel;

import java.util.ArrayList;

/**
 * The patient's current episode: its phase and the journey so far.
 */
public class PatientCurrentEpiscodeResponseModel extends AppBaseResponseModel {

    /**
     * It has no setter or initializer, so it stays null until the reply is read into it; check it
     * before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String phase_name;
        private String phase_type_name;
        private ArrayList<JourneyModel> journey;

        public String getPhase_name() {
            return phase_name;
        }

        public String getPhase_type_name() {
            return phase_type_name;
        }

        public ArrayList<JourneyModel> getJourney() {
            return journey;
        }
    }
}
