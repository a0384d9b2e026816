/*
 * Carries a reason id, message and user id as public Strings for a report request.
 */
package com.app.ui.dashboard.patient.model.request;

import com.app.appbase.AppBaseRequestModel;

public class SumbitReportRequestModel extends AppBaseRequestModel {

    public String reason_id,message,userid;
}
