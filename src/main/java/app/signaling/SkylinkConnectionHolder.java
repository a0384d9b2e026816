package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Holds a reference to a SkylinkConnection.
 */
public class SkylinkConnectionHolder {
    /**
     * Public and not final, so the held connection can be replaced after construction.
     */
    public SkylinkConnection connection;

    public SkylinkConnectionHolder(SkylinkConnection conn) {
        connection = conn;
    }
}
