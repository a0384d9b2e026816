/*
 * Holds string request fields: a type and user id, status, phase and physician values, and page,
 * limit and sort settings.
 */
package com.app.ui.dashboard.pta.model.requestmodel;

import com.app.appbase.AppBaseRequestModel;

public class PtaPatientListRequestmodel extends AppBaseRequestModel {

    public String type;
    public String userid;
    public String status;
    public String phase;
    public String physician;
    public String page;
    public String limit;
    public String sort;
}
