/*
 * Holds a profile update request of strings plus a File in profile_pic.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;

public class UpdateProfileResquestModel extends AppBaseRequestModel {
    public String user_id;
    public String firstname;
    public String lastname;
    public String dob;
    public String gender;
    public String address;
    public String city;
    public String state;
    public String pincode;
    /**
     * This field is package-private, unlike the public fields, so only classes in this package can
     * set it directly.
     */
    File profile_pic;
}
