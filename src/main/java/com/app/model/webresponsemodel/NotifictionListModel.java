/*
 * Adds a list of NotifictionModel under data to the base response. Unlike its siblings, the field
 * is private, so it is reached only through getData and setData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.NotifictionModel;

import java.util.ArrayList;

public class NotifictionListModel extends AppBaseResponseModel {

    private ArrayList<NotifictionModel> data;


    public ArrayList<NotifictionModel> getData() {
        return data;
    }

    public void setData(ArrayList<NotifictionModel> data) {
        this.data = data;
    }
}
