package com.app.model;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.webresponsemodel.ObjectiveQuestionResponseModel;

import java.util.ArrayList;

/**
 * The follow-up questions of an answered objective question. They are inserted into the
 * question list of the header that was tapped, so they share its question type.
 */
public class ObjectiveQuestionChildResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ArrayList<ObjectiveQuestionResponseModel.DataBean.QuestionsBean.QuestionBean> question;

        public ArrayList<ObjectiveQuestionResponseModel.DataBean.QuestionsBean.QuestionBean> getQuestion() {
            return question;
        }
    }
}
