/*
 * Wraps a package-private list of SliderModel entries as the data of an AppBaseResponseModel
 * reply; the list is null until setData runs.
 */
package com.app.ui.dashboard.patient.model.response;

import com.app.appbase.AppBaseResponseModel;
import com.app.ui.dashboard.patient.model.SliderModel;

import java.util.ArrayList;

public class HomeSilderResponseModel extends AppBaseResponseModel {
    ArrayList<SliderModel> data;

    public ArrayList<SliderModel> getData() {
        return data;
    }

    public void setData(ArrayList<SliderModel> data) {
        this.data = data;
    }
}
