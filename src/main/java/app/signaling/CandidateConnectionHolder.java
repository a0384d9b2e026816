/*
 * Holds a single SkylinkConnection reference in a public mutable field, set at construction.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class CandidateConnectionHolder {
     public SkylinkConnection connection;

     public CandidateConnectionHolder(SkylinkConnection connection) {
        this.connection = connection;
    }
}
