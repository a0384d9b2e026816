/*
 * Carries userid, visitid and timezone for a call update request.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class VideocallUpdatecallRequestModel extends AppBaseRequestModel {
    public String userid ;
    public String timezone ;
    public String visitid ;
}
