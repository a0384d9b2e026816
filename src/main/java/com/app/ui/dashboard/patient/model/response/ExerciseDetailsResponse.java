/*
 * Wraps a list of ExerciseListModel.DataBean.ExercisesBean entries as its data on top of
 * AppBaseResponseModel; the field is package-private and null until setData runs.
 */
package com.app.ui.dashboard.patient.model.response;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

public class ExerciseDetailsResponse extends AppBaseResponseModel {

    public ArrayList<ExerciseListModel.DataBean.ExercisesBean> getData() {
        return data;
    }

    public void setData(ArrayList<ExerciseListModel.DataBean.ExercisesBean> data) {
        this.data = data;
    }

    ArrayList<ExerciseListModel.DataBean.ExercisesBean> data;
}
