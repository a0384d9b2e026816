/*
 * Holds an emergency contact; every getter passes its field through getValidString from BaseModel.
 */
package com.app.model;

import com.model.BaseModel;

public class EmergencyModel extends BaseModel {


    private String fname;
    private String lname;

    private String relation;

    private String mobile;

    public String getFname() {
        return getValidString(fname);
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return getValidString(lname);
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getRelation() {
        return getValidString(relation);
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getMobile() {
        return getValidString(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFullname() {
        // Always includes the separating space, even when either part is empty.
        return getFname()+" "+getLname();
    }
}
