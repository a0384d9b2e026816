package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * The state list (api-home/state-list and api-liaison/state-list). data stays null until set.
 */
public class CountryListResponseModel extends AppBaseResponseModel {

    ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * One state: its id (matched against licence state values as text) and its name.
     */
    public static class DataBean {
        int id;
        String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
