/*
 * A plain serializable record of a chat history entry's sender, receiver and message type, read
 * and written through public fields.
 */
package com.app.model;

import java.io.Serializable;

public class LoadHistoryModel implements Serializable {

    public String sender_id;

    public boolean is_exist=false;

    public String reciver_id;
    public String sender_name;
    public String sender_images;
    public String sender_type;

    public String receiver_name;
    public String receiver_images;
    public String receiver_type;

    public String msg_type;

}
