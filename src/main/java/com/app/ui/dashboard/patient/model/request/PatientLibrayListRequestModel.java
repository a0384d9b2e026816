/*
 * Carries user id, timezone and booking id as public Strings for a library-list request.
 */
package com.app.ui.dashboard.patient.model.request;

import com.app.appbase.AppBaseRequestModel;

public class PatientLibrayListRequestModel extends AppBaseRequestModel {

    public String userid;
    public String timezone;
    public String booking_id;
}
