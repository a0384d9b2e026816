/*
 * Holds one SkylinkConnection in a public field that the constructor sets.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class ApproachConnectionRef {

    public SkylinkConnection connection;

    public ApproachConnectionRef(SkylinkConnection connection) {
        this.connection = connection;
    }
}
