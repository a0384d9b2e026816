package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Answer of the ICD-10 code search: response is "True" when codes were found, search lists them.
 */
public class MedicalResponseModel extends AppBaseResponseModel {

    private String response;
    private ArrayList<SearchBean> search;

    public String getResponse() {
        return response;
    }

    public ArrayList<SearchBean> getSearch() {
        return search;
    }

    /**
     * One code: name is the code itself, description its short text.
     */
    public static class SearchBean {
        private String name;
        private String description;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
