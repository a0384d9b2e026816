package app.signaling;

public interface SignalingListener
{
    /**
     * Codes passed to onError as errorCode. Each constant needs a distinct value for callers to
     * tell them apart.
     */
    public static final int ERROR_SIG_SERVER_SOCKET = 0;
    //Exception for a string that cannot be parsed as a URI reference during signaling
    public static final int ERROR_SIG_SERVER_URI_SYNTAX = 1;
    //Failure of the socket to connect to the signaling server
    public static final int ERROR_SIG_SERVER_SOCKET_CONNECT_FAIL = 2;




    void onConnect();
    void onDisconnect();
    void onError(int errorCode, String errorDescription);



    /**
     * cause describes what led to the reconnect.
     */
    void onReConnect(final String cause);
    void onReConnectAttempt();
    void onReConnectFail();
    void onReConnectError();
    void onTimeOut();
}
