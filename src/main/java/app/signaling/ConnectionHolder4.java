package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Only holds the connection passed in and adds no behaviour.
 */
public class ConnectionHolder4 {
    public SkylinkConnection connection;

    public ConnectionHolder4(SkylinkConnection connection) {
        this.connection = connection;
    }
}
