package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Holds one connection reference and nothing else.
 */
public class ConnectionHolder8 {

    public SkylinkConnection connection;

    public ConnectionHolder8(SkylinkConnection connection) {
        this.connection = connection;
    }
}
