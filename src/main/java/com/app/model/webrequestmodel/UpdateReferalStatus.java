/*
 * Carries a referral status change, with its reason text, for one referral_id.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UpdateReferalStatus extends AppBaseRequestModel {
    public String referral_id ;
    public String type ;
    public String timezone ;
    public String status ;
    public String reason ;
}
