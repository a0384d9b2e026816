/*
 * Keeps the SkylinkConnection passed at construction in a public, reassignable field.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class RecordingConnectionHolder {
    public SkylinkConnection connection;

    public RecordingConnectionHolder(SkylinkConnection connection) {
        this.connection = connection;
    }
}
