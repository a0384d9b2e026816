/*
 * Carries both call ids for one visitid, with timezone, to save a call time.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class VideocallSavecallTimeRequestModel extends AppBaseRequestModel {
    public String provider_call_id ;
    public String patient_call_id ;
    public String timezone ;
    public String visitid ;
}
