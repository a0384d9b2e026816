/*
 * Holds a list of RecentMessageModel entries as data. The package-private field is declared after
 * its accessors.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.RecentMessageModel;

import java.util.ArrayList;

public class RecentMessageResponseModel extends AppBaseResponseModel {



    public ArrayList<RecentMessageModel> getData() {
        return data;
    }

    public void setData(ArrayList<RecentMessageModel> data) {
        this.data = data;
    }

    ArrayList<RecentMessageModel> data;
}
