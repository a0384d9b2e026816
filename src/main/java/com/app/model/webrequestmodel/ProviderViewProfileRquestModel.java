/*
 * Carries three strings for a provider profile view request, each null until a caller sets it.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ProviderViewProfileRquestModel extends AppBaseRequestModel {
    public String userid;
    public String type;
    public String timezone;
}
