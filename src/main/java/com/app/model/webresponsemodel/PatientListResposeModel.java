/*
 * Adds a list of PatientModel under data to the base response. getData returns the stored list
 * itself, which is null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PatientModel;

import java.util.ArrayList;

public class PatientListResposeModel extends AppBaseResponseModel {
    ArrayList<PatientModel> data;

    public ArrayList<PatientModel> getData() {
        return data;
    }

    public void setData(ArrayList<PatientModel> data) {
        this.data = data;
    }
}
