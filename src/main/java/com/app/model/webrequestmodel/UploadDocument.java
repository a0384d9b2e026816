/*
 * Holds a document upload for a patient episode; uploads is a list of File that stays null until
 * set.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;
import java.util.List;

public class UploadDocument extends AppBaseRequestModel {
    public String userid ;
    public String patient_id ;
    public String type ;
    public String timezone ;
    public String episode_id ;
    public List<File> uploads;
}
