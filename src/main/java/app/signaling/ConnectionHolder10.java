package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Holds the SkylinkConnection that the factory hands to JoinProcessor.
 */
public class ConnectionHolder10
{
    public SkylinkConnection connection;

    public ConnectionHolder10(SkylinkConnection skylinkConnection)
    {
        this.connection = skylinkConnection;
    }
}
