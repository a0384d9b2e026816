package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Sections and questions of a survey answered by picking one option per question (SF-12 and
 * the like).
 */
public class Sf12SurevyQuestionModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One section: heading title and description, and its questions.
     */
    public static class DataBean {
        private String sectionid;
        private String title;
        private String description;
        private ArrayList<QuestionsBean> questions;

        public String getSectionid() {
            return sectionid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<QuestionsBean> getQuestions() {
            return questions;
        }

        /**
         * One question. answer holds the chosen option's text and answeridex its 1-based index;
         * both stay unset until the user picks.
         */
        public static class QuestionsBean {
            private String quesid;
            private String question;
            private ArrayList<String> option;
            private String answer;
            private int answeridex;

            public String getQuesid() {
                return quesid;
            }

            public String getQuestion() {
                return question;
            }

            public ArrayList<String> getOption() {
                return option;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public int getAnsweridex() {
                return answeridex;
            }

            public void setAnsweridex(int answeridex) {
                this.answeridex = answeridex;
            }
        }
    }
}
