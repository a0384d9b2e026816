/*
 * Carries user, patient, episode, type and timezone strings for a visit request.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class VisitRequestModel extends AppBaseRequestModel {
    public String userid ;
    public String episode_id ;
    public String type ;
    public String timezone ;
    public String patient_id ;
}
