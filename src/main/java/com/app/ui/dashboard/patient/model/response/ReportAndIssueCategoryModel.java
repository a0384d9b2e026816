/*
 * Holds a list of CommonTitleModel entries as the data of an AppBaseResponseModel reply; getData
 * returns the stored list itself, which is null until set.
 */
package com.app.ui.dashboard.patient.model.response;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CommonTitleModel;

import java.util.ArrayList;

public class ReportAndIssueCategoryModel extends AppBaseResponseModel{

   private ArrayList<CommonTitleModel> data;

    public ArrayList<CommonTitleModel> getData() {
        return data;
    }

    public void setData(ArrayList<CommonTitleModel> data) {
        this.data = data;
    }
}
