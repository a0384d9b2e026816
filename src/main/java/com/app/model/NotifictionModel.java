package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One entry of the notification list: sender name and image, the message, and created in epoch
 * seconds (0 when unknown).
 */
public class NotifictionModel extends AppBaseModel {

    private String name;
    private String message;
    private long created;
    private String image;

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public long getCreated() {
        return created;
    }

    public String getImage() {
        return image;
    }
}
