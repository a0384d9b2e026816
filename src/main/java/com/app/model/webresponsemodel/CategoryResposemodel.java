/*
 * Adds a list of CategroyModel under data to the base response. getData returns the stored list
 * itself, which is null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CategroyModel;

import java.util.ArrayList;

public class CategoryResposemodel extends AppBaseResponseModel {
    ArrayList<CategroyModel> data;

    public ArrayList<CategroyModel> getData() {
        return data;
    }

    public void setData(ArrayList<CategroyModel> data) {
        this.data = data;
    }
}
