/*
 * Holds a booking id, type, protype and user id as Strings; unlike most siblings, it has no
 * timezone field.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class CreateNotesModelRequestmodel extends AppBaseRequestModel {


    public String booking_id;
    public String type;
    public String protype;
    public String userid;
}
