/*
 * Holds a package-private list of SubCateoryModel entries as data, next to the inherited response
 * fields, with a getter and setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.SubCateoryModel;

import java.util.ArrayList;

public class SubcategoryResposemodel extends AppBaseResponseModel {

    ArrayList<SubCateoryModel> data;

    public ArrayList<SubCateoryModel> getData() {
        return data;
    }

    public void setData(ArrayList<SubCateoryModel> data) {
        this.data = data;
    }
}
