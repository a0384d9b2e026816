package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * An uploaded patient document. extension ("pdf", "docx", "mp4", ...) decides how it is shown;
 * proname is the provider who uploaded it, empty when the patient did.
 */
public class DocumentModel extends AppBaseModel {

    private int id;
    private String upload_file;
    private String file_url;
    private String extension;
    private String proname;
    private String patientname;
    private String created_at;

    public int getId() {
        return id;
    }

    public String getUpload_file() {
        return upload_file;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getExtension() {
        return extension;
    }

    public String getProname() {
        return proname;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getCreated_at() {
        return created_at;
    }
}
