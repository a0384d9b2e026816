/*
 * Holds only a user id, a type and a timezone, all as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public  class ChareSheetCodeRquestModel extends AppBaseRequestModel{
    public String userid;
    public String type;
    public String timezone;
}
