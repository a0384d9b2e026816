/*
 * Adds a list of ChareCodeModel under data to the base response. getData returns the stored list
 * itself, which is null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ChareCodeModel;

import java.util.ArrayList;

public class ChareCodeResponseModel extends AppBaseResponseModel {
    ArrayList<ChareCodeModel> data;

    public ArrayList<ChareCodeModel> getData() {
        return data;
    }

    public void setData(ArrayList<ChareCodeModel> data) {
        this.data = data;
    }
}
