/*
 * Holds user id, type, timezone, phase, note id, patient id and episode, all as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public  class ChareSheetCodeViewRquestModel extends AppBaseRequestModel{
    public String userid;
    public String type;
    public String phase;
    public String note_id;
    public String timezone;
    public String patient_id;
    public String episode;
}
