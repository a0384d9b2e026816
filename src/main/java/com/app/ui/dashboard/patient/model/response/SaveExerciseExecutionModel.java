package com.app.ui.dashboard.patient.model.response;

import com.app.appbase.AppBaseResponseModel;

/**
 * The reply to saving an exercise session: the execution id that later saves of the same session
 * send back.
 */
public class SaveExerciseExecutionModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String exeid;

        public String getExeid() {
            return exeid;
        }
    }
}
