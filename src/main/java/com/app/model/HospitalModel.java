package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * An institution or hospital of the hospital spinner; id -1 marks the "Select" placeholder.
 */
public class HospitalModel extends AppBaseModel {

    private int id;
    private String fullname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
}
