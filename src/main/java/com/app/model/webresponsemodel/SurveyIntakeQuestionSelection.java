package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Intake survey activities by section, from which the patient picks the five most important.
 */
public class SurveyIntakeQuestionSelection extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One section and its questions.
     */
    public static class DataBean {
        private String sectionid;
        private String title;
        private ArrayList<QuestionsBean> questions;

        public String getSectionid() {
            return sectionid;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<QuestionsBean> getQuestions() {
            return questions;
        }

        /**
         * One question; isseleted marks the ones the patient picked.
         */
        public static class QuestionsBean {
            private String quesid;
            private String question;
            private boolean isseleted;

            public String getQuesid() {
                return quesid;
            }

            public String getQuestion() {
                return question;
            }

            public boolean isIsseleted() {
                return isseleted;
            }

            public void setIsseleted(boolean isseleted) {
                this.isseleted = isseleted;
            }
        }
    }
}
