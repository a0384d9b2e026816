package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Holds a reference to a {@link SkylinkConnection}.
 */
public class ConnectionRef {
    /**
     * Public and non-final, so the connection can be replaced after construction.
     */
    public SkylinkConnection connection;

    public ConnectionRef(SkylinkConnection connection) {
        this.connection = connection;
    }

}
