/*
 * Holds a notice board post: the body text, episode and patient ids, and an attached File in
 * my_file.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;

public class SendNoticeBoard extends AppBaseRequestModel {
    public File my_file;
    public String patient_id ;
    public String post_by ;
    public String episode_id ;
    public String timezone ;
    public String body ;
}
