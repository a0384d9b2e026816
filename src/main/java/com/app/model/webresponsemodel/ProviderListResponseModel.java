/*
 * Holds a package-private list of ProviderModel entries as data, next to the inherited response
 * fields, with a getter and setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ProviderModel;

import java.util.ArrayList;

public class ProviderListResponseModel extends AppBaseResponseModel {

    ArrayList<ProviderModel> data;

    public ArrayList<ProviderModel> getData() {
        return data;
    }

    public void setData(ArrayList<ProviderModel> data) {
        this.data = data;
    }
}
