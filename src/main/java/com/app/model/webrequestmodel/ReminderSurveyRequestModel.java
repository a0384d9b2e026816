/*
 * Carries four strings for a survey reminder request, each null until a caller sets it.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ReminderSurveyRequestModel extends AppBaseRequestModel {
    public String userid ;
    public String type ;
    public String patient_id ;
    public String timezone ;
}
