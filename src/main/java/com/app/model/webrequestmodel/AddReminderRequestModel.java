/*
 * Collects a reminder's id, owner, start and end date-times, day slot, hour, minute and notes,
 * plus exeset_id and the booking, episode and visit ids, all as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class AddReminderRequestModel extends AppBaseRequestModel {

    public String reminder_id;
    public String userid;
    public String start_datetime;
    public String end_datetime;
    public String daySlot;
    public String hour;
    public String minute;
    public String notes;
    public String exeset_id;
    public String booking_id;
    public String episode_id;
    public String visit_id;
}
