/*
 * Lists the exercises of a set as DataBean rows, each carrying text fields, five dosage values and
 * a list of picture urls; id, title and description only have getters, while the dosage fields and
 * images have setters so a screen can edit a row before it is sent.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Exercises of a set, about to be sent to a patient with their dosage.
 */
public class ExerciseSendListDataModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One exercise. The dosage fields hold the spinner texts and are edited in place before
     * sending; image holds the picture urls.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String description;
        /**
         * reps, hold, complete, perform and times are all text, so any number in them stays a
         * string and must be parsed by whoever needs it as a number.
         */
        private String reps;
        private String hold;
        private String complete;
        private String perform;
        private String times;
        /**
         * Null until set, which callers must tell apart from an empty list.
         */
        private ArrayList<String> image;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getReps() {
            return reps;
        }

        public void setReps(String reps) {
            this.reps = reps;
        }

        public String getHold() {
            return hold;
        }

        public void setHold(String hold) {
            this.hold = hold;
        }

        public String getComplete() {
            return complete;
        }

        public void setComplete(String complete) {
            this.complete = complete;
        }

        public String getPerform() {
            return perform;
        }

        public void setPerform(String perform) {
            this.perform = perform;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public ArrayList<String> getImage() {
            return image;
        }

        public void setImage(ArrayList<String> image) {
            this.image = image;
        }
    }
}
