package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A generic id and label for spinners (categories, specialities, episodes, report reasons). Some
 * lists label their entries with title, the report reasons with name.
 */
public class CommonTitleModel extends AppBaseModel {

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

    public void setName(String name) {
        this.name = name;
    }
}
