/*
 * String fields for a notification request: message type and text, a data value, a timezone, a
 * notification type, provider and patient identity, a provider type and a room name, all public.
 */
package com.app.ui.dashboard.pta.model.requestmodel;

import com.app.appbase.AppBaseRequestModel;

public class TrackingNotifictionRequestModel extends AppBaseRequestModel {

    public String msg_type;
    public String message;
    public String data;
    public String timezone;
    public String notifiction_type;
    public String provider_id;
    public String provider_name;
    public String room_name;
    public String patient_name;
    public String patientid;
    public String provider_type;
}
