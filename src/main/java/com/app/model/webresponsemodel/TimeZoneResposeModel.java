/*
 * Holds a list of TimeZone entries as data. The element type is the app's com.app.model.TimeZone,
 * not java.util.TimeZone.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.TimeZone;

import java.util.ArrayList;

public class TimeZoneResposeModel extends AppBaseResponseModel {

    ArrayList<TimeZone> data;

    public ArrayList<TimeZone> getData() {
        return data;
    }

    public void setData(ArrayList<TimeZone> data) {
        this.data = data;
    }
}
