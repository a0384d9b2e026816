/*
 * Holds a group id and timezone as Strings for fetching group details.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class GropDetailsRequestModel extends AppBaseRequestModel{
    public String group_id;
    public String timezone;


}
