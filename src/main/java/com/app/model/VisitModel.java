package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One visit of a patient's visit list, with its status, phase, visit type ("Home Visit", ...) and
 * the provider who holds it.
 */
public class VisitModel extends AppBaseModel {

    private String booking_id;
    private String status_name;
    private String phase_type_name;
    private String visit_type_name;
    private String date;
    private String proname;
    private String protype;
    private String proimage;

    public String getBooking_id() {
        return booking_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getPhase_type_name() {
        return phase_type_name;
    }

    public String getVisit_type_name() {
        return visit_type_name;
    }

    public String getDate() {
        return date;
    }

    public String getProname() {
        return proname;
    }

    public String getProtype() {
        return protype;
    }

    public String getProimage() {
        return proimage;
    }
}
