/*
 * Holds sender id, reciever_id, message type and timezone as Strings for fetching message history.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class MessageHistoryRequestModel extends AppBaseRequestModel {
    public String timezone;
    public String sender_id;
    public String reciever_id;
    public String msg_type;

}
