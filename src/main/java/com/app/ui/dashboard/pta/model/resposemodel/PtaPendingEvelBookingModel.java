/*
 * Response model whose data object describes one patient episode and phase: numeric ids, display
 * names, booking permission and completion values, and a list of bookings. Each BookingsBean in
 * that list holds a booking's id, visit type, status values, a date number and a title. Every
 * field is read and written through a plain getter and setter with no conversion or checks.
 */
package com.app.ui.dashboard.pta.model.resposemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

public class PtaPendingEvelBookingModel extends AppBaseResponseModel {

    /**
     * Null until set, and getData returns it unchanged.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Ids such as patient_id, episode_id, phaseid and pt_id are ints here, while the names beside
     * them are strings. An int field left unset reads as 0, not null.
     */
    public static class DataBean {

        private String patientname;
        private String patientimage;
        private int patient_id;
        private int episode_id;
        private int phaseid;
        private String episode;
        private String problem;
        private String phase;
        private int phase_type;
        private String phase_type_name;
        private String physician;
        private String pt;
        private int pt_id;
        /**
         * allowbook is an int with no named values here. Whatever value was set is returned as is,
         * and 0 when unset.
         */
        private int allowbook;
        /**
         * completed is an int here but a String in BookingReviewResposemodel's DataBean.
         */
        private int completed;
        /**
         * Stays null until setBookings is called. getBookings hands back the same list object, so
         * changes made through it alter this model.
         */
        private ArrayList<BookingsBean> bookings;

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

        public int getPatient_id() {
            return patient_id;
        }

        public void setPatient_id(int patient_id) {
            this.patient_id = patient_id;
        }

        public int getEpisode_id() {
            return episode_id;
        }

        public void setEpisode_id(int episode_id) {
            this.episode_id = episode_id;
        }

        public int getPhaseid() {
            return phaseid;
        }

        public void setPhaseid(int phaseid) {
            this.phaseid = phaseid;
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

        public String getPhysician() {
            return physician;
        }

        public void setPhysician(String physician) {
            this.physician = physician;
        }

        public String getPt() {
            return pt;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public int getPt_id() {
            return pt_id;
        }

        public void setPt_id(int pt_id) {
            this.pt_id = pt_id;
        }

        public int getAllowbook() {
            return allowbook;
        }

        public void setAllowbook(int allowbook) {
            this.allowbook = allowbook;
        }

        public int getCompleted() {
            return completed;
        }

        public void setCompleted(int completed) {
            this.completed = completed;
        }

        public ArrayList<BookingsBean> getBookings() {
            return bookings;
        }

        public void setBookings(ArrayList<BookingsBean> bookings) {
            this.bookings = bookings;
        }

        /**
         * One booking within the episode. Unlike DataBean, it keeps booking_id and pt_id as
         * strings.
         */
        public static class BookingsBean {

            private String booking_id;
            private String physician;
            /**
             * pt_id is a String here but an int in the enclosing DataBean, so matching a booking
             * to its DataBean needs a conversion.
             */
            private String pt_id;
            /**
             * visit_type is an int code with a separate visit_type_name string, and nothing here
             * ties the two together.
             */
            private int visit_type;
            private String visit_type_name;
            /**
             * week_end is typed Object, so whatever value was set comes back untyped, and callers
             * must check its runtime type before casting.
             */
            private Object week_end;
            private int pta_status;
            /**
             * date is a plain int. getDate returns the raw number, and no date conversion happens
             * in this class.
             */
            private int date;
            private String title;
            /**
             * status is a String, while pta_status above is an int, and the two are separate
             * fields.
             */
            private String status;
            private String statusname;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatusname() {
                return statusname;
            }

            public void setStatusname(String statusname) {
                this.statusname = statusname;
            }

            public String getPhysician() {
                return physician;
            }

            public void setPhysician(String physician) {
                this.physician = physician;
            }

            public String getPt_id() {
                return pt_id;
            }

            public void setPt_id(String pt_id) {
                this.pt_id = pt_id;
            }

            public String getBooking_id() {
                return booking_id;
            }

            public void setBooking_id(String booking_id) {
                this.booking_id = booking_id;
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

            public Object getWeek_end() {
                return week_end;
            }

            public void setWeek_end(Object week_end) {
                this.week_end = week_end;
            }

            public int getPta_status() {
                return pta_status;
            }

            public void setPta_status(int pta_status) {
                this.pta_status = pta_status;
            }

            public int getDate() {
                return date;
            }

            public void setDate(int date) {
                this.date = date;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
