/*
 * Response model whose data object carries string details for a booking: ids, patient and episode,
 * problem, phase, names and a completed value. Each field has a plain getter and setter.
 */
package com.app.ui.dashboard.pta.model.resposemodel;

import com.app.appbase.AppBaseResponseModel;

public class BookingReviewResposemodel extends AppBaseResponseModel {

    /**
     * The field stays null unless set, and getData returns it unchanged, so callers check for null
     * before reading DataBean fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * completed is a String here, while PtaPendingEvelBookingModel keeps its completed as an
         * int, so code comparing the two must convert one side.
         */
        private String completed;
        private String patient_id;
        private String episode;
        private String problem;
        private String phase;
        /**
         * id and patient_id are separate strings, and getId returns id, not the patient id.
         */
        private String id;
        /**
         * patinetname and ptname are separate fields with their own accessors, and the getter
         * names follow these spellings exactly.
         */
        private String patinetname;
        private String ptname;
        private String physician;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPatinetname() {
            return patinetname;
        }

        public void setPatinetname(String patinetname) {
            this.patinetname = patinetname;
        }

        public String getPatient_id() {
            return patient_id;
        }

        public void setPatient_id(String patient_id) {
            this.patient_id = patient_id;
        }

        public String getEpisode() {
            return episode;
        }

        public void setEpisode(String episode) {
            this.episode = episode;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getPhase() {
            return phase;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }

        public String getPtname() {
            return ptname;
        }

        public void setPtname(String ptname) {
            this.ptname = ptname;
        }

        public String getPhysician() {
            return physician;
        }

        public void setPhysician(String physician) {
            this.physician = physician;
        }

        public String getCompleted() {
            return completed;
        }

        public void setCompleted(String completed) {
            this.completed = completed;
        }
    }
}
