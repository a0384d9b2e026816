/*
 * Wraps one SkylinkConnection in a public field so it can be handed around as a single object.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * holder.
 *
 */
public class ConnectionHolder {

    public SkylinkConnection connection;

    public ConnectionHolder(SkylinkConnection connection) {
        this.connection = connection;
    }

}
