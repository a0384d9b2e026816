package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * A saved charge sheet (a reply, though it sits in the request package): its charge rows (code,
 * description, time and comment).
 */
public class ViewChareSheetResponeModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ArrayList<AnswerBean> answer;

        public ArrayList<AnswerBean> getAnswer() {
            return answer;
        }

        public static class AnswerBean {

            private String codeX;
            private String desc;
            private String time;
            private String comment;

            public String getCodeX() {
                return codeX;
            }

            public String getDesc() {
                return desc;
            }

            public String getTime() {
                return time;
            }

            public String getComment() {
                return comment;
            }
        }
    }
}
