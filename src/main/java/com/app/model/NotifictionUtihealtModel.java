/*
 * Carries the data of one notification as a mutable bean: provider and patient ids, names and
 * images, episode, phase, visit and booking details, check-in and check-out values, patient
 * coordinates, and a title, body and message. Each field has a getter and a setter, and the class
 * has no other logic, so callers fill it field by field and read it back. All fields are Strings
 * except id, an int, and datetime, a long. Most getters return the raw field; only getIs_mobile
 * and getNotifiction_type route through getValidString from AppBaseModel.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class NotifictionUtihealtModel extends AppBaseModel {
    /**
     * A primitive int, so it reads 0 before setId is called, whereas each String field reads null
     * until set.
     */
    private int id;
    private String protype;
    private String proid;
    private String proname;
    private String patientname;
    private String patientimage;

    private String fulltype;
    private String patientid;
    private String proimage;
    /**
     * Kept as a long beside the separate String date field; nothing here derives one from the
     * other, so code that changes one has to change the other itself.
     */
    private long datetime;
    private String date;
    private String status;
    /**
     * episodeid and the later episode field are independent; each has its own getter and setter
     * and neither reads the other.
     */
    private String episodeid;
    private String phaseid;
    private String visit_type;
    private String problem;
    private String booking_id;
    private String pta_mode;
    private String pta_mode_status;

    /**
     * provider_id, provider_type and provider_name are stored apart from proid, protype and
     * proname above, so setting one of a pair leaves its counterpart null or unchanged.
     */
    private String provider_id;
    private String provider_type;
    private String episode;

    /**
     * Coordinates are kept as Strings, so code that needs numbers must parse them and deal with a
     * null or non-numeric value itself.
     */
    private String patient_lat;
    private String patient_long;

    private String trackid;

    private String checkinid;
    private String checkin;
    private String checkout;
    private String missed_reasion;

    private String booking_status;

    /**
     * Reads notification_msg, which is declared below its accessors; Java resolves instance fields
     * regardless of declaration order, so moving the declaration changes nothing.
     */
    public String getNotification_msg() {
        return notification_msg;
    }

    public void setNotification_msg(String notification_msg) {
        this.notification_msg = notification_msg;
    }

    private String notification_msg;

    private String phase_type;
    private String phase_type_name;

    /**
     * visit_type_name and visit_type_show sit beside visit_type as three separate Strings; the
     * model keeps no link between a type and its display text.
     */
    private String visit_type_name;

    public String getVisit_type_show() {
        return visit_type_show;
    }

    public void setVisit_type_show(String visit_type_show) {
        this.visit_type_show = visit_type_show;
    }

    private String visit_type_show;

    /**
     * status_name is independent of status and booking_status; a caller that changes the status
     * must update the name too if both are shown.
     */
    private String status_name;

    private String room_name;

    public void setPhase_type(String phase_type) {
        this.phase_type = phase_type;
    }

    public void setPhase_type_name(String phase_type_name) {
        this.phase_type_name = phase_type_name;
    }

    public void setVisit_type_name(String visit_type_name) {
        this.visit_type_name = visit_type_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getPhase_type() {
        return phase_type;
    }

    public String getPhase_type_name() {
        return phase_type_name;
    }

    public String getVisit_type_name() {
        return visit_type_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public int getId() {
        return id;
    }

    public String getProid() {
        return proid;
    }

    public String getProname() {
        return proname;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getPatientimage() {
        return patientimage;
    }

    public String getFulltype() {
        return fulltype;
    }

    public String getDate() {
        return date;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getVisit_type() {
        return visit_type;
    }

    public String getStatus() {
        return status;
    }

    public String getPhaseid() {
        return phaseid;
    }

    public String getEpisodeid() {
        return episodeid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public void setPatientimage(String patientimage) {
        this.patientimage = patientimage;
    }


    public void setFulltype(String fulltype) {
        this.fulltype = fulltype;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEpisodeid(String episodeid) {
        this.episodeid = episodeid;
    }


    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setVisit_type(String visit_type) {
        this.visit_type = visit_type;
    }


    public void setStatus(String status) {
        this.status = status;
    }

    public void setPhaseid(String phaseid) {
        this.phaseid = phaseid;
    }

    public String getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(String booking_status) {
        this.booking_status = booking_status;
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

    public String getProimage() {
        return proimage;
    }

    public void setProimage(String proimage) {
        this.proimage = proimage;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * title and body are plain fields like the rest; no getter here builds them from the other
     * notification fields.
     */
    private String title;
    private String body;

    /**
     * patient_name is a second field next to patientname; the two accessor pairs never read each
     * other, so callers must know which one their data fills.
     */
    private String patient_name;


    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public void setProvider_id(String provider_id) {
        this.provider_id = provider_id;
    }

    public String getPatient_long() {
        return patient_long;
    }

    public void setPatient_long(String patient_long) {
        this.patient_long = patient_long;
    }

    public String getPatient_lat() {
        return patient_lat;
    }

    public void setPatient_lat(String patient_lat) {
        this.patient_lat = patient_lat;
    }

    public String getCheckinid() {
        return checkinid;
    }

    public void setCheckinid(String checkinid) {
        this.checkinid = checkinid;
    }

    public String getCheckin() {
        return checkin;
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

    public String getTrackid() {
        return trackid;
    }

    public void setTrackid(String trackid) {
        this.trackid = trackid;
    }

    public String getProvider_type() {
        return provider_type;
    }

    public void setProvider_type(String provider_type) {
        this.provider_type = provider_type;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    /**
     * Initialised to an empty string rather than null, so an object that never had setIs_mobile
     * called passes an empty value to getValidString; setIs_mobile(null) still stores null.
     */
    private String is_mobile = "";

    /**
     * Unlike most getters in this class, returns the field through getValidString inherited from
     * AppBaseModel rather than exactly as stored.
     */
    public String getIs_mobile() {
        return getValidString(is_mobile);
    }

    public void setIs_mobile(String is_mobile) {
        this.is_mobile = is_mobile;
    }

    /**
     * Also passes through getValidString; its field has no initialiser, so before
     * setNotifiction_type is called it hands getValidString null rather than the empty string
     * is_mobile starts with.
     */
    public String getNotifiction_type() {
        return getValidString(notifiction_type);
    }

    public void setNotifiction_type(String notifiction_type) {
        this.notifiction_type = notifiction_type;
    }

    private String notifiction_type;

    public String getProvider_name() {
        return provider_name;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }

    private String provider_name;


}
