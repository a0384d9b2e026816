/*
 * Adds a list of ResCommonSpinrListModel under data to the base response. getData returns the
 * stored list itself, which is null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ResCommonSpinrListModel;

import java.util.ArrayList;

public class ExerciseCategoryResponseModel extends AppBaseResponseModel {
    ArrayList<ResCommonSpinrListModel> data;

    public ArrayList<ResCommonSpinrListModel> getData() {
        return data;
    }

    public void setData(ArrayList<ResCommonSpinrListModel> data) {
        this.data = data;
    }
}
