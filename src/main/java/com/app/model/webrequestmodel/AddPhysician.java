/*
 * Collects the fields for adding a physician: name, email, mobile, specialisation id and name,
 * title and hospital id. It also carries the caller's user id, type, token, device id, device type
 * and timezone, all as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class AddPhysician  extends AppBaseRequestModel{
    public String userid;
    public String type;
    public String firstname;
    public String lastname;
    public String email;
    public String mobile;
    public String pspecialiastion;
    public String pspecialiastion_name;
    public String title;
    public String hospital_id;
    public String token;
    public String deviceid;
    public String device_type;
    public String p_timezone;
}
