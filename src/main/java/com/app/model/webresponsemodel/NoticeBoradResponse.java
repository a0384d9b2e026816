/*
 * Adds a list of NoticsBoradModel under data to the base response. getData returns the stored list
 * itself, which is null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.NoticsBoradModel;

import java.util.ArrayList;

public class NoticeBoradResponse extends  AppBaseResponseModel {
    ArrayList<NoticsBoradModel> data;

    public ArrayList<NoticsBoradModel> getData() {
        return data;
    }

    public void setData(ArrayList<NoticsBoradModel> data) {
        this.data = data;
    }
}
