package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * The intake survey questions picked for scoring (a reply, though it sits in the request
 * package). Each answer is a score from 0 to 10 as text, filled in on the submit screen.
 */
public class IntakeSurveyQuestionResponseModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String sectionid;
        private String section;
        private String quesid;
        private String ques;
        private String answer;

        public String getSectionid() {
            return sectionid;
        }

        public String getSection() {
            return section;
        }

        public String getQuesid() {
            return quesid;
        }

        public String getQues() {
            return ques;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
