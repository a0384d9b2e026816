package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * One public SkylinkConnection field, set at construction.
 */
public class ConnectionWrapper2 {
    public SkylinkConnection connection;

    public ConnectionWrapper2(SkylinkConnection connection) {
        this.connection = connection;
    }
}
