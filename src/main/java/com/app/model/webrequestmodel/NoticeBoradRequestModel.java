/*
 * Holds a patient id, episode and timezone as Strings for the notice board.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class NoticeBoradRequestModel extends AppBaseRequestModel {
    public String patient_id;
    public String episode;
    public String timezone;

}
