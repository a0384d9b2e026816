/*
 * Holds just a patsurid and a timezone, both as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class IntakeViewProcessRequestModel extends AppBaseRequestModel{
    public String patsurid;
    public String timezone;
}
