/*
 * Carries one VisitsBean object as data, not a list, next to the inherited response fields.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.VisitsBean;

public class VideocallResponsemodel extends AppBaseResponseModel {

    private VisitsBean data;

    public VisitsBean getData() {
        return data;
    }

    public void setData(VisitsBean data) {
        this.data = data;
    }
}
