/*
 * Holds a video call request naming both sides, the message, room_name and is_mobile, all as
 * strings that start null.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class VideocallingRequestModel extends AppBaseRequestModel {
    public String provider_id ;
    public String patientid ;
    public String provider_name ;
    public String patient_name ;
    public String msg_type ;
    public String message ;
    public String provider_type ;
    public String is_mobile ;
    public String timezone ;
    public String room_name;
}
