package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * A survey's progress: first and latest scores and the answers of each submission.
 */
public class IntakeViewProcessResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Scores and graph data. Only the size of graphdata is read; apigrapdata holds one list of
     * answers per submission.
     */
    public static class DataBean {
        private String previous;
        private String current;
        private ArrayList<Object> graphdata;
        private ArrayList<ArrayList<ApigrapdataBean>> apigrapdata;

        public String getPrevious() {
            return previous;
        }

        public String getCurrent() {
            return current;
        }

        public ArrayList<Object> getGraphdata() {
            return graphdata;
        }

        public ArrayList<ArrayList<ApigrapdataBean>> getApigrapdata() {
            return apigrapdata;
        }

        /**
         * One answered question: answer is a number as text, date is epoch seconds as text.
         */
        public static class ApigrapdataBean {
            private String ques;
            private String answer;
            private String date;

            public String getQues() {
                return ques;
            }

            public String getAnswer() {
                return answer;
            }

            public String getDate() {
                return date;
            }
        }
    }
}
