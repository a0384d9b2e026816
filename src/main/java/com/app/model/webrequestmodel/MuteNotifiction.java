/*
 * Holds user type, group id, user id, an is_mute value and timezone, all as Strings, including the
 * mute flag.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class MuteNotifiction extends AppBaseRequestModel {


    public String user_type;
    public String group_id;
    public String user_id;
    public String is_mute;
    public String timezone;
}
