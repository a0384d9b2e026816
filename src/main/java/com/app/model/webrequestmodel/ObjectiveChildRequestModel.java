/*
 * Holds user id, type, one question id with its answer, patient id, phase, note id, timezone and
 * episode, all as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ObjectiveChildRequestModel extends AppBaseRequestModel{
    public String userid;
    public String type;
    public String ques_id;
    public String answer;
    public String patient_id;
    public String phase;
    public String note_id;
    public String timezone;
    public String episode;
}
