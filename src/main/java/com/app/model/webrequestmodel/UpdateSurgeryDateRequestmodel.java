/*
 * Carries a new sugary_date for an episode and patient, along with the user and timezone.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UpdateSurgeryDateRequestmodel extends AppBaseRequestModel {
    public String sugary_date ;
    public String timezone ;
    public String epesoid_id ;
    public String user_id ;
    public String patient_id ;
}
