package com.app.ui.dashboard.patient.model.response;

import com.app.appbase.AppBaseResponseModel;

/**
 * The reply to saving an exercise session: the execution id (exeid) and the session's id
 * (exesetid) that later saves of the same session and its feedback send back.
 */
public class SaveExerciseExecutionModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String exeid;
        private String exesetid;

        public String getExeid() {
            return exeid;
        }

        public String getExesetid() {
            return exesetid;
        }
    }
}
