/*
 * Models a response whose data nests three parts. CurrentBean holds pcs and mcs as Strings plus
 * image Strings. InitialBean holds pcs and mcs as doubles. DetailsBean holds separate lists of pcs
 * and mcs Strings and of Long date values. None of the nested classes extends AppBaseModel, and
 * every accessor stores or returns its field unchanged.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

public class Sf12ViewProcessResponseModel extends AppBaseResponseModel {
    private DataBean data;
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Any of the three parts stays null if the response lacks it or it is never set.
     */
    public static class DataBean {
        private CurrentBean current;
        private InitialBean initial;
        private DetailsBean details;

        public CurrentBean getCurrent() {
            return current;
        }

        public void setCurrent(CurrentBean current) {
            this.current = current;
        }

        public InitialBean getInitial() {
            return initial;
        }

        public void setInitial(InitialBean initial) {
            this.initial = initial;
        }

        public DetailsBean getDetails() {
            return details;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }

        public static class CurrentBean {
            /**
             * pcs and mcs are Strings here but doubles in InitialBean, so comparing current values
             * with initial ones needs a parse first.
             */
            private String pcs;
            private String pcsimg;
            private String mcs;
            private String mcsimg;

            public String getPcs() {
                return pcs;
            }

            public void setPcs(String pcs) {
                this.pcs = pcs;
            }

            public String getPcsimg() {
                return pcsimg;
            }

            public void setPcsimg(String pcsimg) {
                this.pcsimg = pcsimg;
            }

            public String getMcs() {
                return mcs;
            }

            public void setMcs(String mcs) {
                this.mcs = mcs;
            }

            public String getMcsimg() {
                return mcsimg;
            }

            public void setMcsimg(String mcsimg) {
                this.mcsimg = mcsimg;
            }
        }

        public static class InitialBean {
            /**
             * Primitive doubles read as 0.0 when unset, so a missing value cannot be told apart
             * from zero.
             */
            private double pcs;
            private double mcs;

            public double getPcs() {
                return pcs;
            }

            public void setPcs(double pcs) {
                this.pcs = pcs;
            }

            public double getMcs() {
                return mcs;
            }

            public void setMcs(double mcs) {
                this.mcs = mcs;
            }
        }

        public static class DetailsBean {
            /**
             * Three independent lists, and nothing here keeps their lengths equal. Code that pairs
             * entries by index should check each size first.
             */
            private ArrayList<String> pcs;
            private ArrayList<String> mcs;
            /**
             * Holds Long objects, so an element may be null, and unboxing a null element to long
             * throws NullPointerException.
             */
            private ArrayList<Long> date;

            public ArrayList<String> getPcs() {
                return pcs;
            }

            public void setPcs(ArrayList<String> pcs) {
                this.pcs = pcs;
            }

            public ArrayList<String> getMcs() {
                return mcs;
            }

            public void setMcs(ArrayList<String> mcs) {
                this.mcs = mcs;
            }

            public ArrayList<Long> getDate() {
                return date;
            }

            public void setDate(ArrayList<Long> date) {
                this.date = date;
            }
        }
    }
}
