package com.app.model;

import com.app.appbase.AppBaseResponseModel;

/**
 * The login reply, kept flat: the signed-in user's id, role type and profile fields. type is "1"
 * for a liaison, "3" for a PTA, "4" for a provider, "5"/"6" for cash managers, and null or "" for
 * a patient.
 */
public class UserModel extends AppBaseResponseModel {

    int userid;
    String type;
    String fullname;
    String avatar;
    String time_zone;
    String email;
    String logintype;

    public int getUserid() {
        return userid;
    }

    public String getType() {
        return type;
    }

    /**
     * A user without a type is a patient.
     */
    public boolean isPatient() {
        return type == null || type.isEmpty();
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getEmail() {
        return email;
    }

    public String getLogintype() {
        return logintype;
    }
}
