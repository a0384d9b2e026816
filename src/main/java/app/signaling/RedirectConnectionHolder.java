/*
 * Wraps one SkylinkConnection in a public field assigned by the constructor.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class RedirectConnectionHolder {

    public SkylinkConnection connection;

    public RedirectConnectionHolder(SkylinkConnection connection) {
        this.connection = connection;
    }
}
