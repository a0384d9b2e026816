/*
 * Holds identity, code and password, user type, login type, token, device type and id, and
 * timezone, all as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class LoginRequestModel extends AppBaseRequestModel {
    public String identity;
    public String code;
    public String usertype;
    public String password;
    public String logintype;
    public String token;
    public String device_type;
    public String device_id;
    public String timezone;

}
