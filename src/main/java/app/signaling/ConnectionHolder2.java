package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Holds a connection reference in a public, reassignable field.
 */
public class ConnectionHolder2 {

    public SkylinkConnection connection;

    public ConnectionHolder2( SkylinkConnection sc ) {
        this.connection = sc;
    }
}
