/*
 * Holds user id, group id and timezone as Strings for deleting a group.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class DeleteGroupModel extends AppBaseRequestModel {

    public String user_id;
    public String group_id;
    public String timezone;

}
