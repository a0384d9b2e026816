/*
 * Adds a list of DocumentModel under data to the base response. getData returns the stored list
 * itself, which is null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.DocumentModel;

import java.util.ArrayList;

public class DocumentListResponseModel extends AppBaseResponseModel {
    ArrayList<DocumentModel> data;

    public ArrayList<DocumentModel> getData() {
        return data;
    }

    public void setData(ArrayList<DocumentModel> data) {
        this.data = data;
    }
}
