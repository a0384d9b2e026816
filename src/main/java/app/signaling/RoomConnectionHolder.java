/*
 * Holds one SkylinkConnection, set at construction and replaceable because the field is public.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class RoomConnectionHolder {

    public SkylinkConnection connection;

    public RoomConnectionHolder( SkylinkConnection sc ) {
        this.connection = sc;
    }
}
