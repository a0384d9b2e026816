/*
 * Holds user id, type, ptype, patient and provider ids, a datetime string, timezone, episode and
 * phase, all as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class CreateLightBooking extends AppBaseRequestModel {
    public String userid;
    public String type;
    public String patient_id;
    public String ptype;
    public String datetime;
    public String provider_id;
    public String timezone;
    public String episode;
    public String phase;
}
