/*
 * Holds the SkylinkConnection passed at construction in a public field.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class OfferHandler {
    public SkylinkConnection connection;

    public OfferHandler(SkylinkConnection connection) {
        this.connection = connection;
    }
}
