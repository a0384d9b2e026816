/*
 * Holds user type, user id, group id, a no_of_day value and timezone, all as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public  class ChangeMessageHistoryRequestModel extends AppBaseRequestModel{
    public String user_type;
    public String no_of_day;
    public String user_id;
    public String group_id;
    public String timezone;

}
