/*
 * Order details for a notice board post, which NoticsBoradModel fills with Gson from the JSON text
 * in a notice's msg field. Each getter passes its field through getValidString.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class NoticeBoardOrderDetails extends AppBaseModel {
    /**
     * Gson matches these field names to JSON keys, so renaming a field stops that value from being
     * parsed.
     */
    String physician_name,codee,order_pt_eval,order_ytd,
    order_no_visit,order_end_date;

    public String getPhysician_name() {
        return   getValidString(physician_name);
    }

    public void setPhysician_name(String physician_name) {
        this.physician_name = physician_name;
    }

    public String getCodee() {
        return getValidString(codee);
    }

    public void setCodee(String codee) {
        this.codee = codee;
    }

    public String getOrder_pt_eval() {
        return getValidString(order_pt_eval);
    }

    public void setOrder_pt_eval(String order_pt_eval) {
        this.order_pt_eval = order_pt_eval;
    }

    public String getOrder_ytd() {
        return getValidString(order_ytd);
    }

    public void setOrder_ytd(String order_ytd) {
        this.order_ytd = order_ytd;
    }

    public String getOrder_no_visit() {
        return getValidString(order_no_visit);
    }

    public void setOrder_no_visit(String order_no_visit) {
        this.order_no_visit = order_no_visit;
    }

    public String getOrder_end_date() {
        return getValidString(order_end_date);
    }

    public void setOrder_end_date(String order_end_date) {
        this.order_end_date = order_end_date;
    }
}
