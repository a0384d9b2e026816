package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Holds one SkylinkConnection in a public field that callers may read or replace.
 */
public class ConnectionHolder7 {
    public SkylinkConnection connection;

    public ConnectionHolder7(SkylinkConnection connection) {
        this.connection = connection;
    }
}
