/*
 * Holds only a user id, a type and a timezone, all as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public  class PatientSurveyRequestModel extends AppBaseRequestModel{
    public String userid;
    public String type;
    public String timezone;
}
