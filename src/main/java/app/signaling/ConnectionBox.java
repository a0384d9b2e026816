/*
 * Holds one connection reference so it can be passed around as a single object.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class ConnectionBox {

    public SkylinkConnection connection;

    public ConnectionBox(SkylinkConnection connection) {
        this.connection = connection;
    }
}
