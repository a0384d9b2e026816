/*
 * Holds user id, type, patient id, phase, note id, timezone and episode as Strings, the same set
 * as ChareSheetCodeViewRquestModel.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public  class JrsLightBookingRequestModel extends AppBaseRequestModel{
    public String userid;
    public String type;
    public String patient_id;
    public String phase;
    public String note_id;
    public String timezone;
    public String episode;
}
