package app.signaling;

import android.os.Handler;
import android.os.Looper;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Main class that interfaces with the signaling server.
 */
public class SignalingClient implements MessageSender {

    // URLS
    public static final String SIG_SERVER_DEFAULT = "https://signaling.vendor.example";
    public static final String SIG_SERVER_ROUTER = "https://signaling-router.vendor.example";
    public static final String SIG_SERVER_LEGACY = "https://signaling-legacy.vendor.example";
    public static final String SIG_SERVER_STAGING = "https://staging-signaling.vendor.example";
    public static final String SIG_SERVER_STAGING2 = "https://staging-signaling2.vendor.example";
    public static final String SIG_SERVER_BETA = "https://beta-signaling.vendor.example";
    public static final String SIG_SERVER_TEST = "https://sig-router-new.vendor.example";
    public static final String SIG_SERVER_TEST_MCU = "http://dev-mcuteam.vendor.example";
    public static final String SIG_SERVER_TEST2 = "http://dev-staging.vendor.example";

    /**
     * Flag to indicate which server we are reconnecting to.
     */
    public enum ReconnectMode { MANUAL, SIO_AUTO }

    private static final String TAG = "a.a.a.a.a.a.c2";

    // Reconnect
    public int manualConnectTries = 0;
    public int sioReconnectTries = 0;
    public boolean sioReconnectPending = false;
    public boolean manualReconnectPending = true;

    // Config fields
    public SkylinkConfig.SocketTransport preferredTransport;
    /**
     * A negative value means unlimited manual port loops, and 0 still allows one pass over the
     * port list.
     */
    public int maxReconnectAttempts;
    public int reconnectDelay;
    public int timeout;
    public List<String> messageQueue;
    public SkylinkConfig config = null;

    // Socket fields
    public final IO.Options socketOptions = new IO.Options();
    public Socket socket;

    // Socket Config fields
    public boolean forceNewSocket = true;
    public String[] transports = null;
    public boolean sioReconnectEnabled = false; // Default to false
    public int sioReconnectAttemptsMax = 0; // Default to 0
    public int[] ports = null;

    // Ports fields
    /** The index of the port to use to connect. */
    public AtomicInteger portIndex = new AtomicInteger(-1);

    /** The manual loop count. Cumulative Port Loops. */
    public AtomicInteger manualLoopCount = new AtomicInteger(0);

    // Constructor fields

    /** The initial server URL to connect to. Usually the default or custom */
    public String serverUrl;

    /** The (custom) path to append to the serverUrl. Can be empty or null. */
    public final String path;

    /**
     * This is set on each connect to the full URL, including port and path.
     */
    public String connectionUrl;
    
    public SignalingListener connectionListener;
    public MessageListener messageListener;

    /**
     * Constructor for SignalingClient
     * @param connectionListener Connection listener to alert
     *                           Application upon Connection events.
     * @param messageListener Message listener to alert
     *                        Application upon receiving Messages.
     * @param serverUrl URL of the Signaling server to use.
     * @param path (Optional) custom path to append to the serverUrl.
     * @param ports Array of ports to use when connecting.
     * @param config SkylinkConfig.
     */
    public SignalingClient(
            SignalingListener connectionListener,
            MessageListener messageListener,
            String serverUrl,
            String path,
            int[] ports,
            SkylinkConfig config) {
        this.connectionListener = connectionListener;
        this.messageListener = messageListener;
        this.serverUrl = serverUrl;
        this.ports = ports;
        this.path = path;
        this.config = config;
        // This must run before getTransportOrder and updateReconnectFlags, which read
        // preferredTransport and maxReconnectAttempts.
        loadConfig(config);
        this.transports = getTransportOrder(preferredTransport);

        updateReconnectFlags();
        // Start with the first port in the list.
        incrementPortIndex(this.ports, this.portIndex);
        // portIndex starts at -1, so the increment above makes the first attempt use index 0.
        Integer port = getPort(this.ports, portIndex);

        // Attempt to connect
        connectSocket(port == null ? -1 : port);
    }

    /**
     * Connects the given client to the specified port.
     * @param client The client to connect.
     * @param port The port number to use for connecting.
     */
    public static void connect(SignalingClient client, int port) {
        client.connectSocket(port);
    }

    /**
     * @return The tag used for logging by this class.
     */
    public static String getTag() {
        return TAG;
    }


    /**
     * Disconnects the client from the signaling server.
     * @return A boolean flag determining if socket was connected
     * before closing the socket.
     */
    public boolean disconnect() {
        // If socket exists and it is connected
        boolean connected = socket != null && socket.connected();

        // The connected state is read before disconnecting. The socket and its listeners are kept,
        // so the disconnect handler below still runs and decides on reconnection.
        String msg = "Disconnecting from the room." + " I.e. Disconnecting from the signaling server.";
        Logger.info(TAG, "Disconnecting from the room.");
        Logger.debug(TAG, msg);

        // If not null, disconnect.
        if (socket != null) {
            socket.disconnect();
        }
        return connected;
    }

    public final void closeSocket() {
        if (socket == null) {
            Logger.debug(TAG, "[SSC][Con][Dis][Socket][Off] " +
                    "Socket does not exist, not doing anything.");
        } else {
            Logger.debug(TAG, "[SSC][Con][Dis][Socket][Off] Socket exists.");

            if (socket.connected()) {
                socket.disconnect();
            }
            // off() with no arguments removes every listener, so late events from the old socket
            // cannot start reconnection on this client. Nulling the field makes connectSocket
            // build a new socket.
            socket.off();
            Logger.debug(TAG, "[SSC][Con][Dis][Socket][Off] " +
                    "Disconnected and turned off socket.");
            socket = null;
            Logger.debug(TAG, "[SSC][Con][Dis][Socket][Off] " +
                    "Removed socket entirely.");
        }
    }

    /**
     * Determines if the Signaling socket is connected
     * @return Boolean indicating if socket is connected.
     */
    public boolean isConnected() {
        if (socket == null) return false;
        return socket.connected();
    }

    /**
     * Send a String message to socket.
     * @param message The String to send.
     * @return boolean indicating if we were able to send the message successfully.
     */
    @Override
    public boolean send(String message) {
        // Nothing is sent or kept while disconnected, so a false return is the caller's only sign
        // that the message was not sent.
        if (isConnected()) {
            socket.send(message);
            return true;
        }
        return false;
    }

    /**
     * Update the reconnect flags.
     * <br/>Checks if a reconnection mode (SIO reconnection/Manual reconnection) is allowed to be run.
     */
    public final void updateReconnectFlags() {
        boolean canDo;
        String msg;
        if (sioReconnectPending) {
            Logger.debug(TAG, "[SSC][Con][Re][Done][Check] Checking if SIO can be done...");
            /*
            If reconnection is allowed
            And if infinite attempts is allowed
            Or we haven't reached maximum reconnect attempts yet.
             */
            if (!sioReconnectEnabled) {
                canDo = false;
                msg = "[SSC][Con][Re][Sio][Can] NO, as SIO reconnect is disabled. " +
                        "Currently, this is always disabled as port cannot be changed in " +
                        "SIO reconnection.";
                Logger.debug(TAG, msg);
            } else {
                int maxTries;
                // A zero or negative sioReconnectAttemptsMax is treated as unlimited SIO attempts.
                if (sioReconnectAttemptsMax <= 0) {
                    maxTries = Integer.MAX_VALUE;
                } else {
                    maxTries = sioReconnectAttemptsMax;
                }

                if (sioReconnectTries < maxTries) {
                    canDo = true;
                    msg = "[SSC][Con][Re][Sio][Can] YES, as SIO reconnect attempts "
                            + "(" + sioReconnectTries + ") "
                            + "has NOT YET reached max allowed "
                            + "(" + maxTries + ").";
                    Logger.debug(TAG, msg);
                } else {
                    canDo = false;
                    msg = "[SSC][Con][Re][Sio][Can] NO, as SIO reconnect attempts "
                            + "(" + sioReconnectTries + ") "
                            + "has reached max allowed "
                            + "(" + maxTries + ").";
                    Logger.debug(TAG, msg);
                }
            }
            if (!canDo) {
                msg = "SIO cannot be done! Set reconnect flag. Reset sigPortLoop.";
                // Clearing the SIO flag and resetting the loop count lets the next check fall
                // through to the manual branch, which then starts counting port loops from zero.
                sioReconnectPending = false;
                this.manualLoopCount.set(0);
            } else {
                msg = "SIO can be done! ";
            }
            msg = "[SSC][Con][Re][Done][Check] " + msg
                    + "Tries: " + sioReconnectTries
                    + ", Max: " + sioReconnectAttemptsMax
                    + ".";
            Logger.debug(TAG, msg);
        } else if (manualReconnectPending) {
            Logger.debug(TAG, "[SSC][Con][Re][Done][Check] SIO cannot be done, checking if manual can be done...");
            /*
            If we have infinite Port loops
            Or we haven't reached maximum reconnect attempts yet.
             */
            int currentManualLoop = this.manualLoopCount.get();
            // A negative maxReconnectAttempts means unlimited loops. Otherwise loops proceed while
            // manualLoopCount <= max. For example, with a max of 2, loop counts 0, 1 and 2 may
            // reconnect, and manual reconnection is cleared once the count reaches 3.
            int loopAllowed = maxReconnectAttempts;
            if (loopAllowed < 0) {
                canDo = true;
                msg = "[SSC][Con][Re][Man][Can] YES. We have infinite "
                        + "attempts to reconnect (reconnectAttemptsMax: "
                        + loopAllowed + ").";
                Logger.debug(TAG, msg);
            } else {
                if (currentManualLoop > loopAllowed) {
                    canDo = false;
                    msg = "[SSC][Con][Re][Man][Can] NO! We have reached maximum ("
                            + loopAllowed + ") manual reconnect attempts. "
                            + "Completed " + (currentManualLoop - 1) + " manual loops.";
                    Logger.debug(TAG, msg);
                } else {
                    canDo = true;
                    msg = "[SSC][Con][Re][Man][Can] YES. We have not yet reached maximum ("
                            + loopAllowed + ") manual reconnect attempts. "
                            + "Currently at manual loop: " + currentManualLoop + ".";
                    Logger.debug(TAG, msg);

                }
            }
            if (!canDo) {
                msg = "Manual cannot be done! Set reconnect flag. ";
                manualReconnectPending = false;
                // This only changes the local copy used in the log below, so it reports completed
                // loops. manualLoopCount itself is left as it is.
                currentManualLoop--;
            } else {
                msg = "Manual can be done! ";
            }
            msg = "[SSC][Con][Re][Done][Check] " + msg
                    + "Tries (Port Loops): " + currentManualLoop
                    + ", Max: " + maxReconnectAttempts
                    + ".";
            Logger.debug(TAG, msg);
        } else {
            Logger.debug(TAG, "[SSC][Con][Re][Done][Check] Both SIO and Manual cannot be done as " +
                    "set previously. No flags are set.");
        }
    }

    /**
     * Causes the socket to attempt to connect. Creates socket if needed.
     * @param port The port to connect to.
     */
    public final void connectSocket(int port) {
        // A connected socket is kept as it is. An existing socket that is not connected is thrown
        // away rather than reused.
        if (socket != null) {
            String msg = "[SSC][Con][Sig] A socket already exists ";
            // Yes socket, yes connected
            if (socket.connected()) {
                Logger.debug(TAG, msg + "and it is already connected! Aborting attempt to connect again.");
                return;
            }

            // Yes socket, not connected
            Logger.debug(TAG, msg + "but it is NOT connected. Turning off this socket to connect again with a new socket.");
            closeSocket();
        } else {
            Logger.debug(TAG, "[SSC][Con][Sig] There is no existing socket. We will create a new one.");
        }

        // No socket, now create one...
        manualConnectTries++;

        // socketOptions is one shared instance and is changed on every connect, so values set here
        // also apply to later sockets.
        socketOptions.secure = true;
        // forceNew asks the library for a new Manager instead of a cached one for the same URL, so
        // changed options such as the port take effect.
        socketOptions.forceNew = forceNewSocket;
        socketOptions.reconnection = sioReconnectEnabled;
        socketOptions.transports = transports;

        if (path != null) {
            socketOptions.path = path;
            Logger.debug(TAG, "[SSC][Con][Sig] Using path (" + path + ").");
        }
        // With a timeout of zero or less, the library's default connect timeout stays in place.
        if (timeout > 0) {
            socketOptions.timeout = timeout;
            Logger.debug(TAG, "[SSC][Con][Sig] Using timeout (" + timeout + ").");
        }

        String serverUrlWithPort = serverUrl;
        if (port >= 0) {
            serverUrlWithPort += ":" + port;
            Logger.debug(TAG, "[SSC][Con][Sig] Using port (" + port + ").");
        }
        // The path is added here only for the log line below. The socket gets the path through
        // socketOptions.path.
        this.connectionUrl = serverUrlWithPort + path;

        Logger.debug(TAG, "[SSC][Con][Sig] Connecting to the Signaling server at: " + connectionUrl);

        try {
            socket = IO.socket(serverUrlWithPort, socketOptions);
        } catch (URISyntaxException e) {
            String msg = "Attempted to connect to Signalling Server but obtained URI Syntax error. " +
                    "Exception:\n" + e.getMessage();
            // Error code 1 marks a URL the library could not parse.
            notifyError(1, msg);
            // No socket could be created, so there is nothing to listen to.
            return;
        }

        // All handlers are attached before socket.connect() below, so no early event is missed.
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() { @Override public void call(Object... args) {
            Logger.debug(TAG, Utils.formatLogMessage("[SSC][Con][On] " + "CONNECTED!"));
            Logger.debug(TAG, "[SSC][Con][On] Connected to the room ("
                    + socket.id()+") after "
                    + manualConnectTries + " manual, " + sioReconnectTries
                    + " SIO attempt(s).");
            // After a successful connect, tries, loops and flags return to their start state, and
            // the port index goes back to 0.
            resetCounters();

            // EXPOSED: Connect event
            SignalingListener listener = connectionListener;
            if (listener == null) {
                Logger.debug(TAG, "[SSC][Con][On] " +
                        "Unable to call ConnectionListener's onConnect() as connectionListener is null!");
            } else {
                listener.onConnect();
            }
        } });
        socket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() { @Override public void call(Object... args) {
            Logger.debug(TAG, Utils.formatLogMessage("[SSC][Con][Error] " + "Connect Failed!"));
            Logger.debug(TAG, "[SSC][Con][Error] Error connecting to the room after "
                    + manualConnectTries + " manual, " + sioReconnectTries
                    + " SIO attempt(s)!");
            tryReconnect(true);
        } });

        socket.on(Socket.EVENT_RECONNECT, new Emitter.Listener() { @Override public void call(Object... args) {
            Logger.debug(TAG, Utils.formatLogMessage("[SSC][Con][Re][On] " + "RECONNECTED!"));
            Logger.debug(TAG, "[SSC][Con][Re][On] Reconnected to the room ("
                    + socket.id()+") after "
                    + sioReconnectTries + " attempt(s)!");

            // EXPOSED: Reconnect event
            SignalingListener listener = connectionListener;
            if (listener == null) {
                Logger.debug(TAG, "[SSC][Con][Re][On] " +
                        "Unable to call ConnectionListener's onReConnect() as connectionListener is null!");
            } else {
                listener.onReConnect("We have been automatically reconnected to the Signaling server.");
            }
        } });
        socket.on(Socket.EVENT_RECONNECT_ERROR, new Emitter.Listener() { @Override public void call(Object... args) {
            Logger.debug(TAG, "[SSC][Con][Re][Error] Error reconnecting to the room after "
                    + sioReconnectTries + " SIO attempt(s)!");

            // EXPOSED: Reconnect error.
            SignalingListener listener = connectionListener;
            if (listener == null) {
                Logger.debug(TAG, "[SSC][Con][Re][Error] " +
                        "Unable to call ConnectionListener's onReConnectError() as connectionListener is null!");
            } else {
                listener.onReConnectError();
            }
        } });
        socket.on(Socket.EVENT_RECONNECT_ATTEMPT, new Emitter.Listener() { @Override public void call(Object... args) {
            String msg = "[SSC][Con][Re][Attempt][On] " + "Trying to reconnect to the room using ";
            // This counts only library-driven attempts. Manual ones are counted in
            // manualConnectTries.
            sioReconnectTries ++;
            Logger.debug(TAG, Utils.formatLogMessage("[SSC][Con][Re][Attempt][On] " + "SIO Reconnecting!"));
            // Each SIO attempt picks up the port at the current index by updating
            // socketOptions.port. If the index gives no usable port, the previous port is kept.
            Integer port = getPort(ports, portIndex);
            // Obtained Port from index.
            if (port == null) {
                port = socketOptions.port;
                msg += "old port (" + port + ") as unable to get new port! ";
            } else {
                socketOptions.port = port;
                msg += "new port (" + port + "). ";
            }
            msg += "This is reconnect attempt: "
                    + sioReconnectTries + ".";
            Logger.debug(TAG, msg);

            // EXPOSED: Attempt to Reconnect event.
            SignalingListener listener = connectionListener;
            if (listener == null) {
                Logger.debug(TAG, "[SSC][Con][Re][Attempt][On] " +
                        "Unable to call ConnectionListener's onReConnectAttempt() as connectionListener is null!");
            } else {
                listener.onReConnectAttempt();
            }
        } });
        socket.on(Socket.EVENT_RECONNECT_FAILED, new Emitter.Listener() { @Override public void call(Object... args) {
            String msg = "[SSC][Con][Re][Fail][On] "
                    + "Failed trying to reconnect to the room. This is reconnect attempt: "
                    + sioReconnectTries + ".";
            Logger.debug(TAG, Utils.formatLogMessage("[SSC][Con][Re][Fail][On] " + "SIO Reconnection FAILED!"));
            Logger.debug(TAG, msg);

            tryReconnect(false);
        } });
        socket.on(Socket.EVENT_MESSAGE, new Emitter.Listener() { @Override public void call(Object... args) {
            String raw;
            String msg = "[SSC][onMessageString] Server sent ";
            // Only String and JSONObject payloads reach the listener, and JSON is passed on as its
            // string form. Any other type is only logged.
            if (args[0] instanceof String){
                raw = (String) args[0];
                msg += "String message";

                // EXPOSED: Message received (String)
                MessageListener listener = messageListener;
                if (listener != null) {
                    listener.onMessage(raw);
                } else {
                    Logger.debug(TAG, "[SSC][msgLis][onMsg] " +
                            "Unable to call MessageListener's onMessage() as MessageListener is null!");
                }
                
            } else if (args[0] instanceof JSONObject) {
                JSONObject rawJSON = (JSONObject) args[0];
                raw = rawJSON.toString();
                msg += "JSON message.";

                // EXPOSED: Extracted Message received (String).
                MessageListener listener = messageListener;
                if (listener != null) {
                    listener.onMessage(raw);
                } else {
                    Logger.debug(TAG, "[SSC][msgLis][onMsg] " +
                            "Unable to call MessageListener's onMessage() as MessageListener is null!");
                }
            }
            Logger.debug(TAG, msg);
        } });
        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() { @Override public void call(Object... args) {
            Logger.debug(TAG, Utils.formatLogMessage("[SSC][Con][Dis][On] " + "DISCONNECTED!"));
            boolean reconnected = false;
            // A reconnect is attempted only if the service still counts itself CONNECTED, meaning
            // the disconnect was not asked for. Any other state is treated as a deliberate
            // disconnect.
            if (SkylinkConnectionService.connectionState == SkylinkConnectionService.ConnectionState.CONNECTED) {
                Logger.debug(TAG, "[SSC][Con][Dis][On] " + "We were unexpectedly disconnected from the room!" +
                        " We have tried " + sioReconnectTries + " reconnect attempt(s). " +
                        "Trying to reconnect now...");
                reconnected = tryReconnect(false);
            } else {
                Logger.debug(TAG, "[SSC][Con][Dis][On] " + "We have successfully disconnected from the room.");
            }
            // When no reconnect is running, the socket is dropped and the counters are reset so a
            // later connect starts fresh. If tryReconnect already did this, closeSocket on a null
            // socket only logs.
            if (!reconnected) {
                // Explicitly stopping reconnects as it did not start.
                closeSocket();
                resetCounters();
            }

            // EXPOSED: Disconnect event
            SignalingListener listener = connectionListener;
            if (listener == null) {
                Logger.debug(TAG, "[SSC][Con][Dis][On] " +
                        "Unable to call ConnectionListener's onDisconnect() as connectionListener is null!");
            } else {
                // onDisconnect is sent in every case, after cleanup or after the reconnect has
                // been scheduled.
                listener.onDisconnect();
            }
        } });
        socket.on(Socket.EVENT_CONNECT_TIMEOUT, new Emitter.Listener() { @Override public void call(Object... args) {
            Logger.debug(TAG, "[SSC][TimeOut][On] " +
                    "Still connected to Signaling Server, but may get disconnected soon!");

            // EXPOSED: Connection Timeout event
            SignalingListener listener = connectionListener;
            if (listener == null) {
                Logger.debug(TAG, "[SSC][TimeOut][On] " +
                        "Unable to call ConnectionListener's onTimeOut() as connectionListener is null!");
            } else {
                listener.onTimeOut();
            }
        } });
        socket.on(Socket.EVENT_ERROR, new Emitter.Listener() { @Override public void call(Object... args) {
            String msg = "Received error (" + args[0].toString() + ").\n";
            Logger.debug(TAG, "[SSC][Error][On] " + msg);
            msg += "Still connected to Signaling Server, but may get disconnected soon!";

            // EXPOSED: Error event
            int errorCode = 0;
            notifyError(errorCode, msg);
        } });

        // Transport events come from the Manager, not the Socket, so this listener is attached
        // through socket.io().
        socket.io().on(Manager.EVENT_TRANSPORT, new TransportHeadersListener(this));

        socket.connect();
    }

    public static Emitter.Listener createTransportListener(SignalingClient client, final Transport transport) {
        RequestHeadersListener listener = new RequestHeadersListener(client, transport);
        return listener;
    }

    /**
     * Resets the relevant connection tries counters from this class.
     */
    public final void resetCounters() {
        int manual = manualConnectTries;
        manualConnectTries = 0;

        Logger.debug(TAG, "[SSC][Con][Counter][Reset] Manual connect tries: " + manual
                + " to " + manualConnectTries + ".");

        int sio = sioReconnectTries;
        sioReconnectTries = 0;

        Logger.debug(TAG, "[SSC][Con][Counter][Reset] Sio reconnect tries: " + sio
                + " to " + sioReconnectTries + ".");

        // Reset port index
        portIndex.set(0);
        int manualLoop = manualLoopCount.get();
        manualLoopCount.set(0);

        Logger.debug(TAG, "[SSC][Con][Counter][Reset] Manual loop count: " + manualLoop
                + " to " + manualLoopCount + ".");

        // After a reset the next reconnect is manual, and SIO is not considered until something
        // sets its flag again.
        sioReconnectPending = false;
        manualReconnectPending = true;
    }

    /**
     * Tries to reconnect based on the reconnect mode specified
     */
    public final boolean tryReconnect(boolean atConnect) {
        // The port index is advanced before the flags are checked, so a wrap of the port list is
        // counted in manualLoopCount before updateReconnectFlags compares it with the limit. Every
        // call therefore moves to a new port, even when no reconnect follows.
        String msg;
        // Update Indexes. A completed loop over the port list counts as one manual loop.
        boolean isLast = incrementPortIndex(this.ports, this.portIndex);
        if (isLast) {
            this.manualLoopCount.incrementAndGet();
        }


        // Update reconnect mode and check if we are able to trigger it.
        updateReconnectFlags();

        /*
        Determine reconnect mode
        1. don't reconnect
        2. Socket.IO
        3. Manual
         */
        String skipReason;
        boolean triggered = true;
        ReconnectMode mode;
        // SIO takes precedence over manual. manualReconnectPending starts as true and is set back
        // to true by resetCounters, so manual is picked here even when this call only checked SIO.
        if (sioReconnectPending) {
            mode = ReconnectMode.SIO_AUTO;
        } else if (manualReconnectPending) {
            mode = ReconnectMode.MANUAL;
        } else {
            mode = null;
        }

        if (mode == null) {
            triggered = false;
            skipReason = "NOT triggering reconnection.";
            Logger.debug(TAG, "[SSC][Con][Re][IfPos] " + skipReason);
        } else {
            switch (mode) {
                case MANUAL:
                    msg = "Trying manual reconnection...";
                    Logger.debug(TAG, "[SSC][Con][Re][IfPos] " + msg);

                    Integer port = getPort(ports, portIndex);
                    // Cannot trigger if Port list is null
                    if (port == null) {
                        triggered = false;
                        msg = "NO, will NOT trigger manual reconnection as there is no valid port to connect with!";
                        Logger.debug(TAG, "[SSC][Con][Re][Man] " + msg);
                    } else {
                        // We can trigger manual reconnection
                        msg = "Yes, reconnecting manually at"
                                + " manualLoop:" + this.manualLoopCount
                                + ", index:" + this.portIndex
                                + ", with port " + port + ".";
                        // The old socket is closed before the delayed connect, so its listeners
                        // cannot react while the new attempt is waiting.
                        Logger.debug(TAG, "[SSC][Con][Re][Man] " + msg);

                        // Close existing socket, and reconnect after delay
                        closeSocket();


                        // Get a looper
                        Looper mainLooper = Looper.myLooper();
                        // Fallback to main looper if none exists on current thread.
                        if (mainLooper == null) {
                            mainLooper = Looper.getMainLooper();
                        }

                        // Looper.myLooper() is null on threads that have no looper, which is why
                        // the main looper is the fallback. postDelayed takes reconnectDelay in
                        // milliseconds, and the task gets this client and the chosen port.
                        Handler h = new Handler(mainLooper);
                        h.postDelayed(new IntCallTask(this, port), reconnectDelay);

                        // Not using Sockets.IO, so flag remains as true.
                    }
                    break;
                case SIO_AUTO:
                    // Nothing is started here. Returning true relies on the library's own
                    // reconnection, which is turned on through socketOptions.reconnection =
                    // sioReconnectEnabled.
                    msg = "Trying SIO auto reconnection...";
                    Logger.debug(TAG, "[SSC][Con][Re][IfPos] " + msg);

                    // We flag SIO reconnection as triggered as we expect to be reconnect for sure.
                    triggered = true;
                    break;
            }
        }

        // Check if reconnect was triggered.
        if (!triggered) {
            // Not reconnecting in any mode. Reset relevant variables.
            closeSocket();
            resetCounters();

            // onReConnectFail is sent only when some reconnection was configured: SIO enabled with
            // a positive max, or a nonzero manual limit.
            if ((sioReconnectEnabled && sioReconnectAttemptsMax > 0) ||
                    (maxReconnectAttempts != 0)) {
                // EXPOSED: Reconnect fail event (Reconnect methods have been attempted)
                SignalingListener listener = connectionListener;
                if (listener == null) {
                    Logger.debug(TAG, "[SSC][Con][Re][IfPos] " +
                            "Unable to call ConnectionListener's onReConnectFail() as connectionListener is null!");
                } else {
                    Logger.debug(TAG, "[SSC][Con][Re][IfPos] " +
                            "All reconnect attempts have failed!");
                    listener.onReConnectFail();
                }
            }

            // atConnect is true only from the connect-error handler. Error code 2 marks giving up
            // during connecting, as opposed to after a disconnect.
            if (atConnect) {

                // EXPOSED: Error event (Connect did not start)
                String errorMsg = "We were unable to connect to Signaling server and have stopped trying to do so.";
                notifyError(2, errorMsg);
            }
            msg = "NO, it was not possible. "
                    + "We were unable to connect to Signaling server and have stopped trying to do so.";
        } else {
            msg = "Yes, it is still possible and we are trying to do so. ";
        }
        Logger.debug(TAG, "[SSC][Con][Re][IfPos] " + msg);
        // True means a reconnect is scheduled or expected, not that it has succeeded.
        return triggered;
    }

    /**
     * Increment the port, and loop index around
     * @param ports List of ports to use.
     * @param portIndex Current port index.
     * @return boolean indicating if we have looped.
     */
    public final boolean incrementPortIndex(final int[] ports, final AtomicInteger portIndex) {
        String msg = "";
        boolean isLooped = false;
        // A null list, or an index at or past the end, leaves the index unchanged and returns
        // false. The starting index -1 moves to 0. With 3 ports the index goes 0 → 1 → 2 → 0, and
        // only the wrap to 0 returns true. An empty array also returns true, because -1 equals
        // length - 1.
        int pastPortIndex = portIndex.get();

        // Errors out if Port list is null or port index does not exist in Port list
        if (ports == null) {
            msg += "[SSC][Con][Port][Index][Inc] FAILED! Port list was null. Index: " + pastPortIndex + ".";
        } else if (portIndex.get() >= ports.length){
            msg += "[SSC][Con][Port][Index][Inc] FAILED! Index (" + pastPortIndex
                    + ") exceed Port list (" + ports.length + ").";
        } else if (portIndex.get() == ports.length - 1) {
            // Looped, reset index to start
            portIndex.set(0);
            msg += "[SSC][Con][Port][Index][Inc] Incremented & reset index ("
                    + pastPortIndex + ") to " + portIndex + ".";
            isLooped = true;
        } else {
            portIndex.incrementAndGet();
            msg += "[SSC][Con][Port][Index][Inc] Incremented index ("
                    + pastPortIndex + ") to " + portIndex + ".";
        }
        Logger.debug(TAG, msg);
        return isLooped;
    }

    /**
     * Obtain the port from the port list
     * @param ports List of ports
     * @param portIndex Index to get port
     * @return The relevant Port
     */
    public final Integer getPort(int[] ports, AtomicInteger portIndex) {
        String msg = "";
        /*
        Obtains port based off index.
        Errors out if Port list is null or port index does not exist in Port list
         */
        if (ports == null) {
            msg += "[SSC][Con][Port][get] FAILED! Port list was null. Index: " + portIndex + ".";
        } else if (portIndex.get() < 0) {
            msg += "[SSC][Con][Port][get] FAILED! Index (" + portIndex + ") is negative (" + portIndex + ").";
        } else if (portIndex.get() >= ports.length){
            msg += "[SSC][Con][Port][get] FAILED! Index (" + portIndex + ") exceed Port list (" + ports.length + ").";

        } else {
            // A negative entry in the list counts as no port and gives null, the same as a missing
            // index.
            int port = ports[portIndex.get()];
            if (port >= 0) {
                msg += "[SSC][Con][Port][get] Using port " + port + ".";
                Logger.debug(TAG, msg);
                return port;
            }
            msg += "[SSC][Con][Port][get] NO Port! Invalid Port number (" + port + ").";
        }
        Logger.debug(TAG, msg);
        return null;
    }

    /**
     * Notifies the app of error.
     * @param errorCode errorCode.
     * @param errorMsg The error message.
     */
    public final void notifyError(int errorCode, String errorMsg) {
        // The error codes sent from this class are 0 for a socket error event, 1 for a bad URL and
        // 2 for giving up on connecting.
        SignalingListener listener = connectionListener;
        if (listener == null) {
            Logger.debug(TAG, "[SSC][conLis][Error][On] " +
                    "Unable to call ConnectionListener's onError() as connectionListener is null!");
        } else {
            listener.onError(errorCode, errorMsg);
        }
    }

    /**
     * Loads the Signaling Client config from SkylinkConfig.
     * @param config SkylinkConfig
     */
    public final void loadConfig (SkylinkConfig config) {
        this.preferredTransport = config.getPreferredSocketTransport();

        this.maxReconnectAttempts =
                config.getReconnectAttempts();
        this.reconnectDelay = config.getReconnectionDelay();

        this.timeout = config.getTimeout(SkylinkConfig.SkylinkAction.CONNECT_TO_ROOM);
    }

    /**
     * Get transport order based on preferred transport.
     * @param preferredTransport Preferred transport.
     * @return The Socket transport order
     */
    public final String[] getTransportOrder(SkylinkConfig.SocketTransport preferredTransport) {
        // This goes by enum ordinal, so it depends on the declaration order of SocketTransport: 0
        // puts polling first and 1 puts websocket first. Any other value gives null, which leaves
        // the library's default transports in place.
        switch (preferredTransport.ordinal()) {
            case 0:
                return new String[] {"polling", "websocket"};
            case 1:
                return new String[] {"websocket", "polling"};
            default:
                return null;
        }
    }

}
