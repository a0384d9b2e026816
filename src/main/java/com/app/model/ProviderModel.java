package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A provider (physician, PTA, liaison, ...) in provider lists, care teams and group members.
 * id is the provider id; id 0 marks the "add" or blank entry. Group member lists also carry
 * user_id and term ("admin" for the group admin).
 */
public class ProviderModel extends AppBaseModel {

    private int id;
    private int user_id;
    private String name;
    private String firstname;
    private String middlename;
    private String lastname;
    private String image;
    private String imageFullPath;
    private String email;
    private String mobile;
    private String type;
    private String typename;
    private String provider_about;
    private String term;
    private boolean is_selectd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    /**
     * First and last name joined by one space.
     */
    public String getFullName() {
        return getValidString(firstname) + " " + getValidString(lastname);
    }

    /**
     * First, middle and last name joined by single spaces; an empty middle name is left out.
     */
    public String getFullNameWithMiddle() {
        if (getValidString(middlename).isEmpty()) {
            return getFullName();
        }
        return getValidString(firstname) + " " + middlename + " " + getValidString(lastname);
    }

    public String getImage() {
        return image;
    }

    public String getImageFullPath() {
        return imageFullPath;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getTypename() {
        return typename;
    }

    public String getProvider_about() {
        return provider_about;
    }

    public String getTerm() {
        return term;
    }

    public boolean isIs_selectd() {
        return is_selectd;
    }

    public void setIs_selectd(boolean is_selectd) {
        this.is_selectd = is_selectd;
    }
}
