/*
 * Carries the provider, group_id and timezone strings for a member removal request.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class RemoveMemberRequestmodel extends AppBaseRequestModel {
    public String provider ;
    public String group_id ;
    public String timezone ;
}
