/*
 * Holds user id, type, patient id, phase, status, episode, timezone and answers as one String. It
 * keeps note_id and noteid as two separate fields.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ObjectiveDataSubmitAnswer extends AppBaseRequestModel {
    public String userid;
    public String type;
    public String note_id;
    public String patient_id;
    public String noteid;
    public String timezone;
    public String phase;
    public String answers;
    public String status;
    public String episode;
}
