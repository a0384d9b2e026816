/*
 * Holds a library send request whose text form shows just two of its ids.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class SendLibraryRequestModel extends AppBaseRequestModel {
    public String userid ;
    public String libraryid ;
    public String patientid ;
    public String appointmentid ;
    public String episodeid ;
    public String calllibrary  ="no";

    @Override
    public String toString() {
        // With appointmentid 12 and episodeid null, this returns appointmentid=12==episodeidnull.
        return "appointmentid=" + appointmentid + "==episodeid" + episodeid;
    }
}
