package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Charge sheets of a note; the first entry's id keys the submitted codes.
 */
public class ChargeSheetResponseModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One charge sheet.
     */
    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
