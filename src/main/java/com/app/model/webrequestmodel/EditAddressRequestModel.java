/*
 * Holds just a patient id and an address, both as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class EditAddressRequestModel extends AppBaseRequestModel {
    public String patient_id;
    public String address;
}
