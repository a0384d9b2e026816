package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.ui.MyApplication;

/**
 * One chat message. file_type is "text" or the attachment's extension; created_at is epoch
 * milliseconds as text; is_inactive "1" means the conversation can no longer be written to.
 */
public class ViewChatHistory extends AppBaseModel {

    private String sender_id;
    private String sender_name;
    private String body;
    private String file_type;
    private String attachment_path;
    private String created_at;
    private String is_inactive;

    public String getSender_name() {
        return sender_name;
    }

    public String getBody() {
        return body;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getAttachment_path() {
        return attachment_path;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getIs_inactive() {
        return is_inactive;
    }

    /**
     * True when the logged-in user sent this message: their id, as text, equals sender_id.
     */
    public boolean isminechat() {
        return String.valueOf(MyApplication.getInstance().getUserModel().getUserid()).equalsIgnoreCase(sender_id);
    }
}
