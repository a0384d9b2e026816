package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * List of providers a cash manager can pick from.
 */
public class CashMangerProviderResponseModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One provider: id and display name.
     */
    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
