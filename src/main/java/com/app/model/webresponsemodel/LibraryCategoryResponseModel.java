/*
 * Adds a list of CommonTitleModel under data to the base response. getData returns the stored list
 * itself, which is null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CommonTitleModel;

import java.util.ArrayList;

public class LibraryCategoryResponseModel extends AppBaseResponseModel {
    ArrayList<CommonTitleModel> data;

    public ArrayList<CommonTitleModel> getData() {
        return data;
    }

    public void setData(ArrayList<CommonTitleModel> data) {
        this.data = data;
    }
}
