package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The video call to join: the room and who is in it. The call screen gets it as Gson JSON in the
 * "data" extra.
 */
public class VisitsBean extends AppBaseModel {

    private String room_name;
    private String provider_id;
    private String provider_name;
    private String patient_name;

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public void setProvider_id(String provider_id) {
        this.provider_id = provider_id;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }
}
