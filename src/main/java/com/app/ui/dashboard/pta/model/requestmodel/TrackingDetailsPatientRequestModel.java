/*
 * Request fields naming a type, user, track id and timezone, each a public string.
 */
package com.app.ui.dashboard.pta.model.requestmodel;

import com.app.appbase.AppBaseRequestModel;

public class TrackingDetailsPatientRequestModel extends AppBaseRequestModel {

    public String type;
    public String userid;
    public String trackid;
    public String timezone;
}
