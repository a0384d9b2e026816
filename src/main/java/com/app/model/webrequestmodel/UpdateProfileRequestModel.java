/*
 * Holds a profile update request. Identity, contact, address, device and provider values are
 * strings. Uploaded images are File values, and two of those fields hold lists of files.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;
import java.util.List;

public class UpdateProfileRequestModel extends AppBaseRequestModel {
    public File id_proof;
    public File insurance_card;
    /**
     * insurefront and insureback are lists of File, so each can hold several files; both start
     * null, not empty.
     */
    public List<File> insurefront;
    public List<File> insureback;
    public File avatar;
    public String userid;
    public String type;
    public String hospital_id;
    public String insurance_detail;
    public String ssn;
    public String mobile;
    public String alternet_mobile;
    public String patientid;
    public String firstname;
    public String lastname;
    public String middlename;
    public String dob;
    public String emergency_contact;
    public String p_timezone;
    public String email;
    public String gender;
    public String address;
    public String address2;
    public String zipcode;
    public String deviceid;
    public String device_type;
    public String token;
    public String provider_id;
}
