package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * One public SkylinkConnection field, set at construction.
 */
public class MessageConnectionWrapper {
    public SkylinkConnection connection;

    public MessageConnectionWrapper(SkylinkConnection connection) {
        this.connection = connection;
    }
}
