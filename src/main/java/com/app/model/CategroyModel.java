/*
 * A selectable reason entry. isselected is its only settable field, so a list can toggle the
 * choice while id and title keep the values the object was built with.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.io.Serializable;

/**
 * A booking reason (region) choice. Serializable, since it travels inside BookingRequestModel.
 */
public class CategroyModel extends AppBaseModel implements Serializable {

    private String id;
    private String title;
    private boolean isselected;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }
}
