/*
 * A request carrying patient_id and addressid; it extends AppBaseRequestModel even though it sits
 * in this package.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseRequestModel;

public class MakePrimaryAddressRequestModel extends AppBaseRequestModel {

   public String patient_id;
   public String addressid;
}
