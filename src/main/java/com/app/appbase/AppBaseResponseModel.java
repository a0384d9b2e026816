package com.app.appbase;

/**
 * Base of every backend reply: {"error": true|false, "message": "..."}. An app-level failure
 * comes back as error=true with the text to show in message.
 */
public class AppBaseResponseModel extends AppBaseModel {

    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
