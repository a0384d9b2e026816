/*
 * Wraps a single String under data rather than a list; the value stays null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class DailyActivityCreateNotesResponsemodel extends AppBaseResponseModel {
    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
