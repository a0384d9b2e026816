/*
 * Models a review-list reply whose data is a single DataBean object that splits
 * ReviewListModelPatient entries into a current_episode list and a past_episode list. Both lists,
 * and data itself, stay null until their setters run, and the getters return the stored objects,
 * not copies.
 */
package com.app.ui.dashboard.patient.model.response;

import com.app.appbase.AppBaseResponseModel;
import com.app.ui.dashboard.patient.model.ReviewListModelPatient;

import java.util.ArrayList;

public class ReviewListResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, and neither serializable nor derived from a base model, so it offers no
     * getValidString.
     */
    public static class DataBean {
        private ArrayList<ReviewListModelPatient> current_episode;

        public ArrayList<ReviewListModelPatient> getCurrent_episode() {
            return current_episode;
        }

        public void setCurrent_episode(ArrayList<ReviewListModelPatient> current_episode) {
            this.current_episode = current_episode;
        }

        public ArrayList<ReviewListModelPatient> getPast_episode() {
            return past_episode;
        }

        public void setPast_episode(ArrayList<ReviewListModelPatient> past_episode) {
            this.past_episode = past_episode;
        }

        private ArrayList<ReviewListModelPatient> past_episode;


    }
}
