/*
 * Describes an uploaded file by id, storage path, file name, URL and extension. Every string
 * getter goes through getValidString from AppBaseModel.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class FileModel extends AppBaseModel {

    /**
     * A primitive int, so an absent value reads as 0 rather than null.
     */
    private int id;
    private String upload_path;
    private String upload_file;
    private String file_url;
    private String extension;
    private String file_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUpload_path() {
        return getValidString(upload_path);
    }

    public void setUpload_path(String upload_path) {
        this.upload_path = upload_path;
    }

    public String getUpload_file() {
        return getValidString(upload_file);
    }

    public void setUpload_file(String upload_file) {
        this.upload_file = upload_file;
    }

    public String getFile_url() {
        return getValidString(file_url);
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getExtension() {
        return getValidString(extension);
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFile_name() {
        return getValidString(file_name);
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
}
