/*
 * Wraps one SkylinkConnection, given at construction, in a public field that other code can read
 * or replace.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class LockConnectionHolder
{
    public SkylinkConnection connection;

    public LockConnectionHolder(SkylinkConnection skylinkConnection)
    {
        connection = skylinkConnection;
    }
}
