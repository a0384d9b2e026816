/*
 * Collects the fields for adding a calendar event: owner id, title, start and end, all-day and
 * repeat flags, location, alerts, attendees, notes, timezone, travel time and showas, all as
 * Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class AddEventRequestModel extends AppBaseRequestModel{
    public String userid;
    public String title;
    public String start_date_time;
    public String end_time;
    public String is_all_day;
    public String location;
    public String alerts;
    public String attendess;
    public String notes;
    public String timezone;
    public String travel_time;
    public String is_repeat;
    public String showas;
}
