/*
 * Holds user id, type, a date string and timezone for listing daily activity notes.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class DailyActivityNotesListRequestmodel extends AppBaseRequestModel{
    public String userid;
    public String type;
    public String date;
    public String timezone;
}
