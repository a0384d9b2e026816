/*
 * Holds a chat message send request. The message text and the sender and receiver details are
 * strings, and attachment holds a File that is null until set.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;

public class SendMessageRequestmodel extends AppBaseRequestModel {
    public String receiver_type ;
    public String msg ;
    public String msg_type ;
    public String sender_type ;
    public String reciver_id ;
    public String timezone ;
    public String sender_id ;
    public File attachment ;
}
