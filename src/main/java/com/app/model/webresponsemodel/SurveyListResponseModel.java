/*
 * Holds a package-private list of SurveryModel entries as data, next to the inherited response
 * fields, with a getter and setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.SurveryModel;

import java.util.ArrayList;

public class SurveyListResponseModel extends AppBaseResponseModel {

    ArrayList<SurveryModel>data;

    public ArrayList<SurveryModel> getData() {
        return data;
    }

    public void setData(ArrayList<SurveryModel> data) {
        this.data = data;
    }
}
