/*
 * Collects a patient's registration data as Strings: name, contact, birth date, address, identity
 * and insurance details, referral, provider and hospital ids, device fields and timezone. It adds
 * File fields for the avatar, ID proof and insurance images.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class PatientregisterRequestmodel extends AppBaseRequestModel implements Serializable {

    public String firstname;
    public String middlename;
    public String lastname;
    public String email;
    public String gender;
    public String dob;
    public String mobile;
    public String alternet_mobile;
    public String zipcode;
    public String ssn;
    public String emergency_contact;
    public String address;
    public String address2;
    public String referal_id;
    public File avatar;
    /**
     * insurefront and insureback are lists of Files, while avatar, id_proof and insurance_card
     * each hold a single File.
     */
    public List<File> insurefront;
    public List<File> insureback;
    public String insurance_detail;
    public File id_proof;
    public String token;
    public String deviceid;
    public String userid;
    public File insurance_card;
    public String device_type;
    public String provider_id;
    public String hospital_id;
    public String p_timezone;

}
