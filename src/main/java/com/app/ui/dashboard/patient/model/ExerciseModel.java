/*
 * Models an exercise-set listing reply: on top of what AppBaseResponseModel carries, it holds a
 * list of DataBean sets. Each set carries its name, execution text, episode, region, problem,
 * phase, visit type, booking, provider details and a list of ExercisesBean entries. Each
 * ExercisesBean pairs a numeric exercise id with an image string and a numeric provider id. All
 * three levels are plain getter and setter holders with no checks or conversions, so fields keep
 * Java defaults (null for references, 0 for ints) until assigned.
 */
package com.app.ui.dashboard.patient.model;

import com.app.appbase.AppBaseResponseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseModel extends AppBaseResponseModel implements Serializable {

    /**
     * Stays null until setData is called; getData hands back this same ArrayList.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an ExerciseModel instance; it implements
     * Serializable but adds no serialization logic of its own.
     */
    public static class DataBean implements Serializable {

        private String setname;
        /**
         * Ids mix types: setnameid, phaseid, phase_type, visit_type and bkdate are ints that read
         * 0 when never set, while episodeid and booking_id are Strings that read null.
         */
        private int setnameid;
        private String execution;
        private String episodeid;
        private String region;
        private String problem;
        private int phaseid;
        private String phase;
        /**
         * Each numeric code here has a matching name String; the class does not keep the two in
         * step, so a setter on one leaves the other unchanged.
         */
        private int phase_type;
        private String phase_type_name;
        private int visit_type;
        private String visit_type_name;
        private String booking_id;
        private int bkdate;
        private String provider;
        private String providertype;
        /**
         * Null until setExercises runs; getExercises returns this list directly rather than a
         * copy.
         */
        private ArrayList<ExercisesBean> exercises;

        public String getSetname() {
            return setname;
        }

        public void setSetname(String setname) {
            this.setname = setname;
        }

        public String getExecution() {
            return execution;
        }

        public void setExecution(String execution) {
            this.execution = execution;
        }

        public int getSetnameid() {
            return setnameid;
        }

        public void setSetnameid(int setnameid) {
            this.setnameid = setnameid;
        }

        public String getEpisodeid() {
            return episodeid;
        }

        public void setEpisodeid(String episodeid) {
            this.episodeid = episodeid;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public int getPhaseid() {
            return phaseid;
        }

        public void setPhaseid(int phaseid) {
            this.phaseid = phaseid;
        }

        public String getPhase() {
            return phase;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }

        public int getPhase_type() {
            return phase_type;
        }

        public void setPhase_type(int phase_type) {
            this.phase_type = phase_type;
        }

        public String getPhase_type_name() {
            return phase_type_name;
        }

        public void setPhase_type_name(String phase_type_name) {
            this.phase_type_name = phase_type_name;
        }

        public int getVisit_type() {
            return visit_type;
        }

        public void setVisit_type(int visit_type) {
            this.visit_type = visit_type;
        }

        public String getVisit_type_name() {
            return visit_type_name;
        }

        public void setVisit_type_name(String visit_type_name) {
            this.visit_type_name = visit_type_name;
        }

        public String getBooking_id() {
            return booking_id;
        }

        public void setBooking_id(String booking_id) {
            this.booking_id = booking_id;
        }

        public int getBkdate() {
            return bkdate;
        }

        public void setBkdate(int bkdate) {
            this.bkdate = bkdate;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public String getProvidertype() {
            return providertype;
        }

        public void setProvidertype(String providertype) {
            this.providertype = providertype;
        }

        public ArrayList<ExercisesBean> getExercises() {
            return exercises;
        }

        public void setExercises(ArrayList<ExercisesBean> exercises) {
            this.exercises = exercises;
        }

        /**
         * Nested a further level inside DataBean, so its full name is
         * ExerciseModel.DataBean.ExercisesBean.
         */
        public static class ExercisesBean implements Serializable {

            /**
             * exerciseid and providerid are ints, so a value that was never set reads as 0, which
             * callers cannot tell apart from a real id of 0.
             */
            private int exerciseid;
            private String image;
            private int providerid;

            public int getExerciseid() {
                return exerciseid;
            }

            public void setExerciseid(int exerciseid) {
                this.exerciseid = exerciseid;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getProviderid() {
                return providerid;
            }

            public void setProviderid(int providerid) {
                this.providerid = providerid;
            }
        }
    }
}
