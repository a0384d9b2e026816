/*
 * Adds a list of AvalibleDay under data to the base response. getData returns the stored list
 * itself, which is null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.AvalibleDay;

import java.util.ArrayList;

public class AvalibleDayResposemodel extends AppBaseResponseModel {
    ArrayList<AvalibleDay> data;

    public ArrayList<AvalibleDay> getData() {
        return data;
    }

    public void setData(ArrayList<AvalibleDay> data) {
        this.data = data;
    }
}
