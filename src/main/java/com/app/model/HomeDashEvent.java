package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One calendar event on the liaison dashboard. start_date_time and end_time are epoch
 * milliseconds as text; event_type "auto" marks events created from a patient booking, which
 * carry patient_detail.
 */
public class HomeDashEvent extends AppBaseModel {

    private String id;
    private String title;
    private String location;
    private String date;
    private String start_date_time;
    private String end_time;
    private String event_type;
    private PatientDetailBean patient_detail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }

    public String getStart_date_time() {
        return start_date_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEvent_type() {
        return event_type;
    }

    public PatientDetailBean getPatient_detail() {
        return patient_detail;
    }

    public static class PatientDetailBean {

        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
