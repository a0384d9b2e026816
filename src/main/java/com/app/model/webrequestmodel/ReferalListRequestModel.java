/*
 * Holds a paged, sorted referral list request; page, sort and limit are strings, not numbers.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ReferalListRequestModel extends AppBaseRequestModel {
    public String userid ;
    public String type ;
    public String timezone ;
    public String page ;
    public String sort ;
    public String limit ;
}
