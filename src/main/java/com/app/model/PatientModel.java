package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A patient in the patient lists and pickers; id 0 marks the "Select Patient" placeholder.
 */
public class PatientModel extends AppBaseModel {

    private int id;
    private String name;
    private String email;
    private String mobile;
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }
}
