/*
 * Holds user, patient and episode ids, a type, surveys and timezone, all as single Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class AssginSurveryRequestModel extends AppBaseRequestModel{
    public String userid;
    public String patient_id;
    public String episode_id;
    public String type;
    public String surveys;
    public String timezone;
}
