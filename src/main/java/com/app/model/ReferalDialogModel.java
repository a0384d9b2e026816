/*
 * Holds a referral's patient identity, contact, address, insurance, emergency contact, order and
 * file data as plain fields for one dialog to read. A caller fills it through the setters, and the
 * dialog then reads it through the getters. No method derives or checks a value, so each getter
 * returns exactly the last value set, or null if its setter was never called.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.ArrayList;

/**
 * The referral shown by ReferralinfoDialog, copied field by field from a referral list entry.
 * getEmergencyContact and getOrderModel return the lists set through setEmergency_contact and
 * setOrder_detail.
 */
public class ReferalDialogModel extends AppBaseModel {

    /**
     * The display name is kept apart from fname, middlename and lastname: getName returns only
     * what setName stored and is never built from those three parts.
     */
    private String name;
    private String fname;
    private String lastname;
    private String middlename;
    private String gender;
    /**
     * Date of birth is stored as text; the class neither parses nor formats it, so its format is
     * whatever the caller copied in.
     */
    private String dob;
    private String ssn;
    private String email;
    private String mobile;
    private String address;
    /**
     * The list fields hold the caller's list object itself, not a copy, so adding to or clearing
     * the list that was passed in also changes what the getters return.
     */
    private ArrayList<AddressModel> address_array;
    private ArrayList<InsurancesModel> insurance_detail;
    private ArrayList<EmergencyModel> emergency_contact;
    private ArrayList<OrderModel> order_detail;
    /**
     * These order fields are kept as text beside order_detail; nothing in this class ties them to
     * entries of that list.
     */
    private String order_end_date;
    private String order_no_visit;
    private String order_pt_eval;
    private String order_ytd;
    private String referral_on_date;
    /**
     * Attached files are stored by reference, like the other lists.
     */
    private ArrayList<FileModel> files;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_array(ArrayList<AddressModel> address_array) {
        this.address_array = address_array;
    }

    public ArrayList<InsurancesModel> getInsurance_detail() {
        return insurance_detail;
    }

    public void setInsurance_detail(ArrayList<InsurancesModel> insurance_detail) {
        this.insurance_detail = insurance_detail;
    }

    public ArrayList<EmergencyModel> getEmergencyContact() {
        return emergency_contact;
    }

    public void setEmergency_contact(ArrayList<EmergencyModel> emergency_contact) {
        this.emergency_contact = emergency_contact;
    }

    /**
     * Returns order_detail under a different name than its setter; both refer to the same field.
     */
    public ArrayList<OrderModel> getOrderModel() {
        return order_detail;
    }

    public void setOrder_detail(ArrayList<OrderModel> order_detail) {
        this.order_detail = order_detail;
    }

    public String getOrder_end_date() {
        return order_end_date;
    }

    public void setOrder_end_date(String order_end_date) {
        this.order_end_date = order_end_date;
    }

    public String getOrder_no_visit() {
        return order_no_visit;
    }

    public void setOrder_no_visit(String order_no_visit) {
        this.order_no_visit = order_no_visit;
    }

    public String getOrder_pt_eval() {
        return order_pt_eval;
    }

    public void setOrder_pt_eval(String order_pt_eval) {
        this.order_pt_eval = order_pt_eval;
    }

    public String getOrder_ytd() {
        return order_ytd;
    }

    public void setOrder_ytd(String order_ytd) {
        this.order_ytd = order_ytd;
    }

    public void setReferral_on_date(String referral_on_date) {
        this.referral_on_date = referral_on_date;
    }

    public ArrayList<FileModel> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<FileModel> files) {
        this.files = files;
    }
}
