/*
 * Holds one public SkylinkConnection, which JoinProcessor receives in the ENTER and WELCOME
 * branches.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class JoinConnectionHolder
{
    public SkylinkConnection connection;

    public JoinConnectionHolder(SkylinkConnection skylinkConnection)
    {
        this.connection = skylinkConnection;
    }
}
