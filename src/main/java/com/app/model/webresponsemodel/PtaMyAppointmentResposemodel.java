/*
 * Models an appointment-list response whose data is a list of DataBean entries. Each entry is an
 * AppBaseModel holding provider, patient, episode, phase, visit, check-in and booking-status
 * fields, mostly as Strings, plus an int id and a long datetime counted in seconds. Four methods
 * build display text from datetime. getDateCustom and getDateYear format the date through Utills,
 * and getTimeCustom formats the time, each after multiplying by 1000 into milliseconds.
 * getRemainTimeTextLeft builds a countdown against the device clock. getPhase_type_name and
 * getCheckin pass their fields through the inherited getValidString.
 */
package com.app.model.webresponsemodel;

import android.text.TextUtils;
import android.util.Log;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.utilities.Utills;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PtaMyAppointmentResposemodel extends AppBaseResponseModel {

    /**
     * Null until it is set. The getter returns the stored list itself, not a copy.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * One appointment. Most fields are Strings, including ids such as proid, patientid, episodeid
     * and phaseid, so comparing them with numbers needs parsing. Only id is an int and datetime a
     * long.
     */
    public static class DataBean extends AppBaseModel {
        private int id;
        private String booking_id;
        private String proid;
        private String proname;
        private String proimage;
        private String protype;
        private String patientid;
        private String patientname;
        private String patientimage;
        private String patient_lat,patient_long;

        /**
         * Formats datetime as a date through Utills.getDateDaysMonthDaysYear. The text of a long
         * always has at least one character, so the formatting call runs for every datetime, 0
         * included.
         */
        public String getDateCustom() {
            String date = "";
            if (!TextUtils.isEmpty(getDatetime() + "")) {
                // The long literal 1000L turns seconds into milliseconds in long arithmetic, so
                // 3600 becomes 3,600,000.
                date = Utills.getDateDaysMonthDaysYear(getDatetime() * 1000L);
            }

            return date;

        }

        /**
         * Calls the same Utills method with the same millisecond value as getDateCustom, so it
         * returns the same text. It also writes that value to the log.
         */
        public String getDateYear() {
            String date = "";
            if (!TextUtils.isEmpty(getDatetime() + "")) {
                long l=getDatetime()*1000l;
                Log.e("llllll",l+"");
                date = Utills.getDateDaysMonthDaysYear(l);
            }

            return date;

        }


        /**
         * Formats the time of day through Utills.ConvertDateDATE_HH_MM_AM_PM, which takes text
         * rather than a number.
         */
        public String getTimeCustom() {

            String date = "";
            if (!TextUtils.isEmpty(getDatetime() + "")) {

                // Multiplication binds before string concatenation, so the method receives the
                // millisecond count as digits: 3600 becomes "3600000".
                date = Utills.ConvertDateDATE_HH_MM_AM_PM(getDatetime() * 1000l + "");
            }
            return date;
        }


        public String getPhase() {
            return phase;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }

        private String episodeid;

        private String episode;
        private String phase;
        private String problem;
        /**
         * Seconds value that all four derived-text methods read through getDatetime.
         */
        private long datetime;
        private String visit_type;
        private String fulltype;
        private String date;
        private String visit_type_name;
        private String visit_type_show;
        private String status;
        /**
         * status, status_name and booking_status are three separate Strings that nothing here
         * links.
         */
        private String status_name,booking_status;
        private String pta_mode;
        private String pta_mode_status;
        private String missed_reasion;
        private String checkin;
        private String checkinid;
        private String checkout;
        /**
         * Several Strings share one declaration, and each has its own getter and setter below.
         */
        private String phase_type,phase_type_name,phaseid,trackid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBooking_id() {
            return booking_id;
        }

        public void setBooking_id(String booking_id) {
            this.booking_id = booking_id;
        }

        public String getProid() {
            return proid;
        }

        public void setProid(String proid) {
            this.proid = proid;
        }

        public String getProname() {
            return proname;
        }

        public void setProname(String proname) {
            this.proname = proname;
        }

        public String getProimage() {
            return proimage;
        }

        public void setProimage(String proimage) {
            this.proimage = proimage;
        }

        public String getProtype() {
            return protype;
        }

        public void setProtype(String protype) {
            this.protype = protype;
        }

        public String getPatientid() {
            return patientid;
        }

        public void setPatientid(String patientid) {
            this.patientid = patientid;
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

        public String getFulltype() {
            return fulltype;
        }

        public void setFulltype(String fulltype) {
            this.fulltype = fulltype;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getEpisodeid() {
            return episodeid;
        }

        public void setEpisodeid(String episodeid) {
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

        public long getDatetime() {
            return datetime;
        }

        /**
         * Takes an int and widens it to the long field, so a value set here stays within the int
         * range of 2,147,483,647 seconds.
         */
        public void setDatetime(int datetime) {
            this.datetime = datetime;
        }

        public String getVisit_type() {
            return visit_type;
        }

        public void setVisit_type(String visit_type) {
            this.visit_type = visit_type;
        }

        public String getVisit_type_name() {
            return visit_type_name;
        }

        public void setVisit_type_name(String visit_type_name) {
            this.visit_type_name = visit_type_name;
        }

        public String getVisit_type_show() {
            return visit_type_show;
        }

        public void setVisit_type_show(String visit_type_show) {
            this.visit_type_show = visit_type_show;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getBooking_status() {
            return booking_status;
        }

        public void setBooking_status(String booking_status) {
            this.booking_status = booking_status;
        }

        public String getPhase_type() {
            return phase_type;
        }

        public void setPhase_type(String phase_type) {
            this.phase_type = phase_type;
        }

        /**
         * Passes the field through the inherited getValidString, while getPhase_type returns its
         * field unchanged.
         */
        public String getPhase_type_name() {
            return getValidString(phase_type_name);
        }

        public void setPhase_type_name(String phase_type_name) {
            this.phase_type_name = phase_type_name;
        }

        public String getPhaseid() {
            return phaseid;
        }

        public void setPhaseid(String phaseid) {
            this.phaseid = phaseid;
        }

        public String getPta_mode() {
            return pta_mode;
        }

        public void setPta_mode(String pta_mode) {
            this.pta_mode = pta_mode;
        }

        public String getPta_mode_status() {
            return pta_mode_status;
        }

        public void setPta_mode_status(String pta_mode_status) {
            this.pta_mode_status = pta_mode_status;
        }

        public String getTrackid() {
            return trackid;
        }

        public void setTrackid(String trackid) {
            this.trackid = trackid;
        }

        public String getCheckinid() {
            return checkinid;
        }

        public void setCheckinid(String checkinid) {
            this.checkinid = checkinid;
        }

        /**
         * Goes through getValidString like getPhase_type_name, while getCheckinid and getCheckout
         * return their raw fields.
         */
        public String getCheckin() {
            return getValidString(checkin);
        }

        public void setCheckin(String checkin) {
            this.checkin = checkin;
        }

        public String getCheckout() {
            return checkout;
        }

        public void setCheckout(String checkout) {
            this.checkout = checkout;
        }

        public String getMissed_reasion() {
            return missed_reasion;
        }

        public void setMissed_reasion(String missed_reasion) {
            this.missed_reasion = missed_reasion;
        }


        @Override
        public String toString() {
            // Only the coordinates are included. Unset Strings print as null, giving "patient_lat
            // null long null".
            return "patient_lat "+getPatient_lat()+" long "+ getPatient_long();
        }

        // Countdown until the appointment time, empty once it has passed
        public String getRemainTimeTextLeft() {
            // Seconds left is datetime × 1000 minus the device time in milliseconds, divided by
            // 1000. Division truncates toward zero, so a start up to 999 ms in the past gives 0
            // and shows "00s" rather than empty text.
            long mDifferenceTimeCron = (getDatetime() * 1000 - System.currentTimeMillis()) / 1000;
            Log.e("matchRemainTime", "" + mDifferenceTimeCron);
            // A negative value means the start is at least a whole second behind the device clock.
            if (mDifferenceTimeCron < 0)
                return "";

            StringBuilder sb = new StringBuilder();

            // Splits the total into parts. For 3725 s: hours 1, then 3725 − 3600 = 125 s gives
            // minutes 2, and seconds is 125 − 120 = 5.
            long hours = TimeUnit.SECONDS.toHours(mDifferenceTimeCron);
            long minutes = TimeUnit.SECONDS.toMinutes(mDifferenceTimeCron - TimeUnit.HOURS.toSeconds(hours));
            long seconds = mDifferenceTimeCron - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);
            // From 24 hours on, days lead and hours are recomputed from what is left after whole
            // days. Minutes and seconds stay the same, since whole days are whole hours. For 90061
            // s: 25 h gives days 1 and hours 1, then minutes 1 and seconds 1, so the output is
            // "1days:01h:01m:01s".
            if (hours >= 24) {
                long days = TimeUnit.SECONDS.toDays(mDifferenceTimeCron);
                sb.append(days);
                sb.append("days:");
                hours = TimeUnit.SECONDS.toHours(mDifferenceTimeCron - TimeUnit.DAYS.toSeconds(days));
                sb.append(String.format(Locale.US,"%02dh:", Math.abs(hours)));
                sb.append(String.format(Locale.US,"%02dm:", Math.abs(minutes)));
                sb.append(String.format(Locale.US,"%02ds", Math.abs(seconds)));
            } else if (hours >= 1) {
                sb.append(String.format(Locale.US,"%02dh:", Math.abs(hours)));
                sb.append(String.format(Locale.US,"%02dm:", Math.abs(minutes)));
                sb.append(String.format(Locale.US,"%02ds", Math.abs(seconds)));
            } else if (minutes >= 1) {

                sb.append(String.format(Locale.US,"%02dm:", Math.abs(minutes)));
                sb.append(String.format(Locale.US,"%02ds", Math.abs(seconds)));
            } else {
                sb.append(String.format(Locale.US,"%02ds", Math.abs(seconds)));
            }
            return sb.toString();
        }


    }
}
