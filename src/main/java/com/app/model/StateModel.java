package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A state of the state picker.
 */
public class StateModel extends AppBaseModel {

    private String name;

    public String getName() {
        return name;
    }
}
