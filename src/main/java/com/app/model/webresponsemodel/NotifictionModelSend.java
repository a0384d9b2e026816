/*
 * Adds a list of NoticsBoradModel under data to the base response, the same shape as
 * NoticeBoradResponse. The list is null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.NoticsBoradModel;

import java.util.ArrayList;

public class NotifictionModelSend extends AppBaseResponseModel {
    ArrayList<NoticsBoradModel> data;

    public ArrayList<NoticsBoradModel> getData() {
        return data;
    }

    public void setData(ArrayList<NoticsBoradModel> data) {
        this.data = data;
    }
}
