/*
 * Carries userid, visitid and timezone to request a call duration.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class VideocallGetCallDurationRequestModel extends AppBaseRequestModel {
    public String userid ;
    public String visitid ;
    public String timezone ;
}
