package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Exercise sets: the programs, or the PTA's favorite sets.
 */
public class ProgramSetExerciseModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One set and its exercises; favset is non-empty when the set is a favorite.
     */
    public static class DataBean {
        private String setid;
        private String setname;
        private String favset;
        private ArrayList<ExerciseBean> exercise;

        public String getSetid() {
            return setid;
        }

        public String getSetname() {
            return setname;
        }

        public String getFavset() {
            return favset;
        }

        public ArrayList<ExerciseBean> getExercise() {
            return exercise;
        }

        /**
         * One exercise of the set.
         */
        public static class ExerciseBean {
            private String exerciseid;
            private String image;

            public String getExerciseid() {
                return exerciseid;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
