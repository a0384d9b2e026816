package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Charge codes of a daily note, under data.codes.
 */
public class DailyActivityCharegsListResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the note's charge codes.
     */
    public static class DataBean {
        private ArrayList<CodesBean> codes;

        public ArrayList<CodesBean> getCodes() {
            return codes;
        }

        /**
         * One charge code; time is the label the user picks, such as "15 mins".
         */
        public static class CodesBean {
            private String codeX;
            private String desc;
            private String time;

            public String getCodeX() {
                return codeX;
            }

            public String getDesc() {
                return desc;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
