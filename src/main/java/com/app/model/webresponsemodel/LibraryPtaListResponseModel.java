/*
 * Wraps the library items a PTA search returned as a list of DataBean rows; every field but
 * is_selected comes only with a getter, and is_selected carries the local pick state a screen
 * toggles while building what to send.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Library items found by a PTA's search.
 */
public class LibraryPtaListResponseModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One library item. image and video are empty or "0" when absent; is_selected marks the
     * items the PTA picked to send.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String category;
        private String subcategory;
        private String provider;
        private String image;
        /**
         * Check for both empty and "0" before using it as a link.
         */
        private String video;
        /**
         * Defaults to false, so every item starts unpicked; the getter is isIs_selected() because
         * the field name begins with is.
         */
        private boolean is_selected;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCategory() {
            return category;
        }

        public String getSubcategory() {
            return subcategory;
        }

        public String getProvider() {
            return provider;
        }

        public String getImage() {
            return image;
        }

        public String getVideo() {
            return video;
        }

        public boolean isIs_selected() {
            return is_selected;
        }

        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }
    }
}
