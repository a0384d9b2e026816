/*
 * Groups home dashboard events by date: each entry of the top-level list pairs a date string with
 * its own list of events.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.ArrayList;

public class EventListHomeCustom extends AppBaseModel {

    private ArrayList<DataListBean> data_list;

    public ArrayList<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(ArrayList<DataListBean> data_list) {
        this.data_list = data_list;
    }



    /**
     * Static nested, so its instances exist without an enclosing EventListHomeCustom.
     */
    public static class DataListBean {

        private String date;
        private ArrayList<HomeDashEvent> event_list;

        public ArrayList<HomeDashEvent> getEvent_list() {
            return event_list;
        }

        public void setEvent_list(ArrayList<HomeDashEvent> event_list) {
            this.event_list = event_list;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

    }
}
