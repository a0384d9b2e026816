package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * The chosen objective-data questions of a note, to be answered.
 */
public class ObjectiveQuestionViewResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the question list.
     */
    public static class DataBean {
        private ArrayList<QuestionsBean> questions;

        public ArrayList<QuestionsBean> getQuestions() {
            return questions;
        }

        /**
         * One question, listed under its parent question (parentid, parentname, and the parent's
         * answer parent_ans). type "select_input" is answered from optionList, other types by
         * typing.
         */
        public static class QuestionsBean {
            private String id;
            private String title;
            private String type;
            private String answer;
            private int parentid;
            private String parentname;
            private String parent_ans;
            private ArrayList<String> optionList;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public int getParentid() {
                return parentid;
            }

            public String getParentname() {
                return parentname;
            }

            public String getParent_ans() {
                return parent_ans;
            }

            public ArrayList<String> getOptionList() {
                return optionList;
            }
        }
    }
}
