/*
 * Holds one connection reference so it can be passed around as a single object.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class ConnectionCarrier {

    public SkylinkConnection connection;

    public ConnectionCarrier(SkylinkConnection connection) {
        this.connection = connection;
    }
}
