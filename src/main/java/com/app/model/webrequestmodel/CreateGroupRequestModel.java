/*
 * Holds episcode_id, provider, patient, creator and timezone as Strings for creating a group.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class CreateGroupRequestModel extends AppBaseRequestModel {
    public String episcode_id;
    public String provider;
    public String patient;
    public String created_by;
    public String timezone;
}
