package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A generic spinner entry (exercise categories and sub categories, countries). Entries carry
 * either name or title; id "0" marks the placeholder.
 */
public class ResCommonSpinrListModel extends AppBaseModel {

    private String id;
    private String title;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }
}
