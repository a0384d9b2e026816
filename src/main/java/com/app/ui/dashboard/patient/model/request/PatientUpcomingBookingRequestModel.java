/*
 * Carries user id, timezone and type as public Strings for an upcoming-booking request.
 */
package com.app.ui.dashboard.patient.model.request;

import com.app.appbase.AppBaseRequestModel;

public class PatientUpcomingBookingRequestModel extends AppBaseRequestModel{

    public String userid,timezone,type;
}
