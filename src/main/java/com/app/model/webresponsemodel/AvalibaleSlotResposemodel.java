/*
 * Adds a list of AvalibleSlot under data to the base response. getData returns the stored list
 * itself, which is null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.AvalibleSlot;

import java.util.ArrayList;

public class AvalibaleSlotResposemodel extends AppBaseResponseModel {
    ArrayList<AvalibleSlot> data;

    public ArrayList<AvalibleSlot> getData() {
        return data;
    }

    public void setData(ArrayList<AvalibleSlot> data) {
        this.data = data;
    }
}
