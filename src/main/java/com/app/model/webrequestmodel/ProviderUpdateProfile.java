/*
 * Holds the fields of a provider profile update as public mutable fields. Every field starts null,
 * so callers set only what they have. The avatar image travels as a File rather than as text.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;

public class ProviderUpdateProfile extends AppBaseRequestModel {
    public String userid;
    public String type;
    public String firstname;
    public String lastname;
    public String middlename;
    public String npinumber;
    public String ptype;
    public String title;
    public String gender;
    public String dob;
    public String mobile;
    /**
     * The only field that is not a String; it holds a local file handle, not a path string.
     */
    public File avatar;
    public String email;
    public String street;
    public String suite;
    public String city;
    public String state;
    public String zip_code;
    public String timezone;
    public String p_timezone;
    public String providerlincense;
    public String pyear;
    public String pmedical;
    public String peducation;
    public String pspecialiastion;
    public String language ;
    public String profile_status ;
    public String pabout;
}
