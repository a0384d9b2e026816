/*
 * Holds an order entry as three public String fields: code, description and onset date. Each
 * getter returns its field through getValidString from AppBaseModel, while direct field reads get
 * the raw value.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class OrderModel extends AppBaseModel {

    public String code;

    public String description;

    public String onset_date;

    public String getCode() {
        return getValidString(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return getValidString(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOnset_date() {
        return getValidString(onset_date);
    }

    public void setOnset_date(String onset_date) {
        this.onset_date = onset_date;
    }
}
