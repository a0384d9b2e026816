package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Holds a SkylinkConnection reference in a public, mutable field.
 */
public class ConnectionHolder5 {
     public SkylinkConnection connection;

     public ConnectionHolder5(SkylinkConnection connection) {
        this.connection = connection;
    }
}
