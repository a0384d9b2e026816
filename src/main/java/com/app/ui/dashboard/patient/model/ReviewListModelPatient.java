/*
 * Describes one patient entry in a review list: contact details, phase and episode data, a problem
 * text, a date string, a plan status, an is_reted value and a list of RateTypeModel entries. Only
 * getIs_reted and RateTypeModel.getType_id pass their values through the inherited getValidString;
 * every other getter returns its field as stored. Fields are declared in scattered places, but
 * that ordering carries no meaning in Java.
 */
package com.app.ui.dashboard.patient.model;

import com.app.appbase.AppBaseModel;

import java.util.ArrayList;

public class ReviewListModelPatient extends AppBaseModel {

    private String patient_id;
    private String patientname;
    private String image;
    private String email;
    private String mobile;
    /**
     * phaseid and phase_type are kept as Strings here, unlike the int phase fields in
     * ExerciseModel.DataBean, so comparisons must be made on text.
     */
    private String phaseid;
    private String phase_name;
    private String phase_type;
    private String phase_type_name;
    private String episodeid;
    private String episode;
    private String problem;
    private String sugary_date;

    public ArrayList<RateTypeModel> getRate_user_type() {
        return rate_user_type;
    }

    public void setRate_user_type(ArrayList<RateTypeModel> rate_user_type) {
        this.rate_user_type = rate_user_type;
    }

    /**
     * Null until setRate_user_type is called; the getter returns this list itself.
     */
    private ArrayList<RateTypeModel> rate_user_type;

    /**
     * Goes through getValidString, unlike the other getters in this class, which return raw
     * fields.
     */
    public String getIs_reted() {
        return getValidString(is_reted);
    }

    public void setIs_reted(String is_reted) {
        this.is_reted = is_reted;
    }

    private String is_reted;

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhaseid() {
        return phaseid;
    }

    public void setPhaseid(String phaseid) {
        this.phaseid = phaseid;
    }

    public String getPhase_name() {
        return phase_name;
    }

    public void setPhase_name(String phase_name) {
        this.phase_name = phase_name;
    }

    public String getPhase_type() {
        return phase_type;
    }

    public void setPhase_type(String phase_type) {
        this.phase_type = phase_type;
    }

    public String getPhase_type_name() {
        return phase_type_name;
    }

    public void setPhase_type_name(String phase_type_name) {
        this.phase_type_name = phase_type_name;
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

    public String getSugary_date() {
        return sugary_date;
    }

    public void setSugary_date(String sugary_date) {
        this.sugary_date = sugary_date;
    }

    public String getPlan_status() {
        return plan_status;
    }

    public void setPlan_status(String plan_status) {
        this.plan_status = plan_status;
    }

    private String plan_status;

    /**
     * Non-static inner class, so every RateTypeModel holds a reference to an enclosing
     * ReviewListModelPatient and is created as outer.new RateTypeModel().
     */
    public class RateTypeModel extends AppBaseModel {

        public String getType_id() {
            return getValidString(type_id);
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        /**
         * Public as well as having accessors, so code can read or write it directly and bypass
         * getValidString.
         */
        public String type_id;
    }
}
