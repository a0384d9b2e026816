/*
 * Holds user id, type, patient id, episode id and timezone as Strings for listing visits.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class PatientVisitRequestModel extends AppBaseRequestModel{
    public String userid;
    public String type;
    public String patientid;
    public String episode_id;
    public String timezone;
}
