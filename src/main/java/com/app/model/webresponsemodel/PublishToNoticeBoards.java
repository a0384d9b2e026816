/*
 * Carries four public String fields for a request, read and written directly without accessors.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseRequestModel;

public class PublishToNoticeBoards extends AppBaseRequestModel {

    public String created_by;
    public String timezone;
    public String episode_id;
    public String sub_sequent_id;
}
