/*
 * Holds one page of exercise search results as a list of DataBean rows; the server fields are
 * read-only, while favourite and select have setters so a screen can update a row in place after a
 * toggle.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * One page of exercise search results.
 */
public class ExerciseSearchModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One exercise. favourite is "yes" or "no"; select marks the rows the PTA ticked.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String image;
        private String favourite;
        /**
         * Defaults to false, so a row starts unticked until setSelect(true) is called.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getFavourite() {
            return favourite;
        }

        public void setFavourite(String favourite) {
            this.favourite = favourite;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
