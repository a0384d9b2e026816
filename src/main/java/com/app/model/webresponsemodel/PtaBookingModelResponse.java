/*
 * Models a booking response whose data is a DataBean holding two lists, available entries as
 * AvailableBean and pending entries as PendingsBean. Both entry types extend AppBaseModel and act
 * as plain holders of patient, episode, phase and visit fields, with one getter and one setter per
 * field. No method reads another field or checks its input. The only getter that does more than
 * return its field is AvailableBean.getPhase, which passes phase through the inherited
 * getValidString. Ids and type codes are ints, while names, coordinates and booking_id are
 * Strings.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

public class PtaBookingModelResponse extends AppBaseResponseModel {

    /**
     * A single nested object rather than a list. It stays null until it is set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the two entry lists. Unlike its nested entry types it does not extend AppBaseModel,
     * so it has no getValidString to call.
     */
    public static class DataBean {
        /**
         * Either list stays null if it is never set. The getters return the stored list itself, so
         * changes made through a returned list show up here.
         */
        private ArrayList<AvailableBean> available;
        private ArrayList<PendingsBean> pendings;

        public ArrayList<PendingsBean> getPendings() {
            return pendings;
        }

        public void setPendings(ArrayList<PendingsBean> pendings) {
            this.pendings = pendings;
        }

        public ArrayList<AvailableBean> getAvailable() {
            return available;
        }

        public void setAvailable(ArrayList<AvailableBean> available) {
            this.available = available;
        }

        /**
         * One available entry. Phase type and visit type each have a numeric code and a separate
         * text name, and status has statustype beside it. The class keeps each pair independent,
         * so setting a code leaves its name unchanged.
         */
        public static class AvailableBean extends AppBaseModel {

            /**
             * Unset int ids read as 0, so here 0 cannot be told apart from a missing value.
             */
            private int id;
            private int broad_id;
            private int patient_id;
            private String patientname;
            private String patientimage;
            /**
             * Coordinates are kept as Strings, so any numeric use needs parsing by the caller. A
             * null means the value was never set.
             */
            private String patient_lat,patient_long;
            /**
             * booking_id is a String, while id, broad_id and patient_id are ints.
             */
            private String booking_id;
            /**
             * episodeid is the numeric key and episode its String counterpart. phaseid and phase
             * follow the same split.
             */
            private int episodeid;
            private String episode;
            private String phase;
            private int phaseid;
            private String problem;
            /**
             * phase_type and visit_type are int codes. Their text forms live in the separate
             * phase_type_name and visit_type_name fields.
             */
            private int phase_type;
            private int visit_type;
            private String phase_type_name;
            private String visit_type_name;
            /**
             * status is an int code, and statustype holds its text separately.
             */
            private int status;
            private String statustype;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getBroad_id() {
                return broad_id;
            }

            public void setBroad_id(int broad_id) {
                this.broad_id = broad_id;
            }

            public int getPatient_id() {
                return patient_id;
            }

            public void setPatient_id(int patient_id) {
                this.patient_id = patient_id;
            }

            public String getPatientname() {
                return patientname;
            }

            public void setPatientname(String patientname) {
                this.patientname = patientname;
            }

            public String getPatientimage() {
                return patientimage;
            }

            public void setPatientimage(String patientimage) {
                this.patientimage = patientimage;
            }

            public String getPatient_lat() {
                return patient_lat;
            }

            public void setPatient_lat(String patient_lat) {
                this.patient_lat = patient_lat;
            }

            public String getPatient_long() {
                return patient_long;
            }

            public void setPatient_long(String patient_long) {
                this.patient_long = patient_long;
            }

            public String getBooking_id() {
                return booking_id;
            }

            public void setBooking_id(String booking_id) {
                this.booking_id = booking_id;
            }

            public int getEpisodeid() {
                return episodeid;
            }

            public void setEpisodeid(int episodeid) {
                this.episodeid = episodeid;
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

            public int getPhaseid() {
                return phaseid;
            }

            public void setPhaseid(int phaseid) {
                this.phaseid = phaseid;
            }

            /**
             * Unlike every other getter in this file, this one passes phase through the inherited
             * getValidString instead of returning the raw field. What callers receive therefore
             * depends on getValidString. PendingsBean.getPhase returns its field unchanged.
             */
            public String getPhase() {
                return getValidString(phase);
            }

            public void setPhase(String phase) {
                this.phase = phase;
            }

            public int getPhase_type() {
                return phase_type;
            }

            public void setPhase_type(int phase_type) {
                this.phase_type = phase_type;
            }

            public String getPhase_type_name() {
                return phase_type_name;
            }

            public void setPhase_type_name(String phase_type_name) {
                this.phase_type_name = phase_type_name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStatustype() {
                return statustype;
            }

            public void setStatustype(String statustype) {
                this.statustype = statustype;
            }

            public int getVisit_type() {
                return visit_type;
            }

            public void setVisit_type(int visit_type) {
                this.visit_type = visit_type;
            }

            public String getVisit_type_name() {
                return visit_type_name;
            }

            public void setVisit_type_name(String visit_type_name) {
                this.visit_type_name = visit_type_name;
            }
        }

        /**
         * One pending entry. Compared with AvailableBean it has no id, broad_id, booking_id,
         * visit_type or statustype fields. It adds nextbook, booktext and visits as Strings, while
         * status and phaseid are ints as there.
         */
        public static class PendingsBean  extends AppBaseModel {

            private String phase;
            private int phaseid;
            private int status;
            private String nextbook;
            private String booktext;
            private String patientname;
            private int patient_id;
            private String patientimage;
            /**
             * visits is held as a single String, not as a number or a list.
             */
            private String visits;


            /**
             * Coordinates are Strings here as well, and they are null until set.
             */
            private String patient_lat,patient_long;

            public int getPatient_id() {
                return patient_id;
            }

            public void setPatient_id(int patient_id) {
                this.patient_id = patient_id;
            }

            public String getPatientname() {
                return patientname;
            }

            public void setPatientname(String patientname) {
                this.patientname = patientname;
            }

            public String getPatientimage() {
                return patientimage;
            }

            public void setPatientimage(String patientimage) {
                this.patientimage = patientimage;
            }

            public String getPatient_lat() {
                return patient_lat;
            }

            public void setPatient_lat(String patient_lat) {
                this.patient_lat = patient_lat;
            }

            public String getPatient_long() {
                return patient_long;
            }

            public void setPatient_long(String patient_long) {
                this.patient_long = patient_long;
            }


            /**
             * These fields are declared after some of the accessors, which has no effect in Java.
             * Being private, they are reached only through the getters and setters below.
             */
            private int episodeid;
            private int phase_type;
            private String phase_type_name;
            private String episode;
            private String problem;

            public int getEpisodeid() {
                return episodeid;
            }

            public void setEpisodeid(int episodeid) {
                this.episodeid = episodeid;
            }

            public int getPhaseid() {
                return phaseid;
            }

            public void setPhaseid(int phaseid) {
                this.phaseid = phaseid;
            }

            /**
             * Returns phase as stored, without the getValidString step.
             */
            public String getPhase() {
                return phase;
            }

            public void setPhase(String phase) {
                this.phase = phase;
            }

            public int getPhase_type() {
                return phase_type;
            }

            public void setPhase_type(int phase_type) {
                this.phase_type = phase_type;
            }

            public String getPhase_type_name() {
                return phase_type_name;
            }

            public void setPhase_type_name(String phase_type_name) {
                this.phase_type_name = phase_type_name;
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


            /**
             * status is an int as in AvailableBean, but no statustype text sits beside it.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getNextbook() {
                return nextbook;
            }

            public void setNextbook(String nextbook) {
                this.nextbook = nextbook;
            }

            public String getBooktext() {
                return booktext;
            }

            public void setBooktext(String booktext) {
                this.booktext = booktext;
            }

            public String getVisits() {
                return visits;
            }

            public void setVisits(String visits) {
                this.visits = visits;
            }
        }
    }
}
