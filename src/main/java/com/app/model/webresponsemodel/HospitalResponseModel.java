/*
 * Adds a list of HospitalModel under data to the base response. getData returns the stored list
 * itself, which is null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.HospitalModel;

import java.util.ArrayList;

public class HospitalResponseModel extends AppBaseResponseModel {
    ArrayList<HospitalModel> data;

    public ArrayList<HospitalModel> getData() {
        return data;
    }

    public void setData(ArrayList<HospitalModel> data) {
        this.data = data;
    }
}
