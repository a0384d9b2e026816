/*
 * Holds an appointment list request whose paging and filter values are all kept as strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class PtaMyAppointmentRequestmodel extends AppBaseRequestModel {
    public String userid ;
    public String type ;
    /**
     * from, to, phase and physician start as empty strings rather than null, so unset filters
     * still hold a value.
     */
    public String from = "" ;
    public String to = "" ;
    public String phase = "" ;
    public String physician = "" ;
    public String timezone ;
    public String page ;
    public String limit ;
    public String stype ;
}
