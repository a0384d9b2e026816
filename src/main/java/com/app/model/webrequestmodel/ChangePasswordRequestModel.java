/*
 * Holds user id, type, login type, the old password, the new password and cpassword, all as
 * Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ChangePasswordRequestModel extends AppBaseRequestModel{
    public String userid;
    public String type;
    public String password;
    public String cpassword;
    public String oldpassword;
    public String logintype;
}
