/*
 * Holds user type, user id, group id and timezone as Strings for message settings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class MessagesettingRequestModel extends AppBaseRequestModel {
    public String user_type;
    public String user_id;
    public String group_id;
    public String timezone;
}
