package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Holds one connection reference and nothing else.
 */
public class ConnectionRef2 {

    public SkylinkConnection connection;

    public ConnectionRef2(SkylinkConnection connection) {
        this.connection = connection;
    }
}
