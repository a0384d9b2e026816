package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.StateModel;

import java.util.ArrayList;

/**
 * List of states offered when registering a patient's address.
 */
public class StateResposeModel extends AppBaseResponseModel {

    private ArrayList<StateModel> data;

    public ArrayList<StateModel> getData() {
        return data;
    }
}
