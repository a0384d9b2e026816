/*
 * Request fields carrying a type and user id, a track id, a timezone, a latitude and longitude
 * pair, and a patient id, all as strings.
 */
package com.app.ui.dashboard.pta.model.requestmodel;

import com.app.appbase.AppBaseRequestModel;

public class PtaTrakingUpdateLocation extends AppBaseRequestModel {

    public String type;
    public String userid;
    public String trackid;
    public String timezone;
    public String track_lat;
    public String track_long;
    public String patient_id;
}
