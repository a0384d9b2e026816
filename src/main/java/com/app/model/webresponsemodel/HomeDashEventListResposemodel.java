package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.HomeDashEvent;

import java.util.ArrayList;

/**
 * Events for the liaison dashboard calendar, under data.event_list.
 */
public class HomeDashEventListResposemodel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the event list.
     */
    public static class DataBean {
        private ArrayList<HomeDashEvent> event_list;

        public ArrayList<HomeDashEvent> getEvent_list() {
            return event_list;
        }
    }
}
