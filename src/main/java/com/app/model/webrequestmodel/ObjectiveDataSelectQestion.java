/*
 * Holds user id, type, note id, patient id, phase, questions and timezone; questions is a single
 * String rather than a list.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ObjectiveDataSelectQestion extends AppBaseRequestModel {
    public String userid;
    public String type;
    public String note_id;
    public String patient_id;
    public String phase;
    public String questions;
    public String timezone;
}
