package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A charge code. code and title come from the server; values (units charged) and description
 * (comment) are filled in on the charge sheet, and isselcted marks the codes picked in the code
 * dialog.
 */
public class ChareCodeModel extends AppBaseModel {

    private String code;
    private String title;
    private String values;
    private String description;
    private boolean isselcted;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isIsselcted() {
        return isselcted;
    }

    public void setIsselcted(boolean isselcted) {
        this.isselcted = isselcted;
    }
}
