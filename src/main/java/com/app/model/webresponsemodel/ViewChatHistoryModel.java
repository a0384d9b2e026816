/*
 * Holds the ViewChatHistory entries of a response as a package-private list, exposed through a
 * getter and setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ViewChatHistory;

import java.util.ArrayList;

public class ViewChatHistoryModel extends AppBaseResponseModel {

    ArrayList<ViewChatHistory> data;

    public ArrayList<ViewChatHistory> getData() {
        return data;
    }

    public void setData(ArrayList<ViewChatHistory> data) {
        this.data = data;
    }
}
