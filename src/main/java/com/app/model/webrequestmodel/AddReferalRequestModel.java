/*
 * Collects a referral's patient details, such as identity, contact, insurance, birth date and
 * address, along with the provider and physician ids. It also holds the order fields, the creator,
 * the user id, a token and device fields, mostly as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;
import java.util.List;

public class AddReferalRequestModel extends AppBaseRequestModel {

    public String userid;
    public String insurance_detail;
    public String ssn;
    public String firstname;
    public String middlename;
    public String lastname;
    public String gender;
    public String dob;
    public String emergency_contact;
    public String address;
    public String mobile;
    public String email;
    public String provider_id;
    public String physician_id;
    public String token;
    public String order_detail;
    public String order_pt_eval;
    public String order_ytd;
    public String order_no_visit;
    public String order_end_date;
    public String created_by;
    /**
     * The only non-String field: a list of File objects rather than text, so it stays null unless
     * a caller assigns a list.
     */
    public List<File> files;;
    public String deviceid;
    public String device_type;

}
