package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Objective-data questions of a note, grouped under headers.
 */
public class ObjectiveQuestionResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * is_ques is "answer" when the note's questions were already chosen; questions holds the
     * headers to choose from otherwise.
     */
    public static class DataBean {
        private String is_ques;
        private ArrayList<QuestionsBean> questions;

        public String getIs_ques() {
            return is_ques;
        }

        public ArrayList<QuestionsBean> getQuestions() {
            return questions;
        }

        /**
         * One header and its questions.
         */
        public static class QuestionsBean {
            private String name;
            private ArrayList<QuestionBean> question;

            public String getName() {
                return name;
            }

            public ArrayList<QuestionBean> getQuestion() {
                return question;
            }

            /**
             * One question. next is "0" when it has no follow-ups; otherwise optionList holds the
             * answers that lead to them. isseleted marks the questions the user picked.
             */
            public static class QuestionBean {
                private String id;
                private String title;
                private String next;
                private boolean isseleted;
                private ArrayList<String> optionList;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getNext() {
                    return next;
                }

                public boolean isIsseleted() {
                    return isseleted;
                }

                public void setIsseleted(boolean isseleted) {
                    this.isseleted = isseleted;
                }

                public ArrayList<String> getOptionList() {
                    return optionList;
                }
            }
        }
    }
}
