package com.app.model;

import com.app.appbase.AppBaseModel;

import java.io.Serializable;

/**
 * A booking problem choice under a reason. Serializable, since it travels inside BookingRequestModel.
 */
public class SubCateoryModel extends AppBaseModel implements Serializable {

    private String title;
    private boolean isselected;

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
