package com.app.ui.dashboard.patient.model.response;

import com.app.appbase.AppBaseResponseModel;

/**
 * Who a review step rates (provider, therapist, hospital or the visit overall): the id and type
 * that the rating is sent with, and the name and picture shown.
 */
public class ReviewDataResponse extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String type;
        private String title;
        private String image_path;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_path() {
            return image_path;
        }
    }
}
