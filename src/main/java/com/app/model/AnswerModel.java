package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One option of the answer selection dialog: its text and whether it is ticked.
 */
public class AnswerModel extends AppBaseModel {

    private String title;
    private boolean isselcted;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIsselcted() {
        return isselcted;
    }

    public void setIsselcted(boolean isselcted) {
        this.isselcted = isselcted;
    }
}
