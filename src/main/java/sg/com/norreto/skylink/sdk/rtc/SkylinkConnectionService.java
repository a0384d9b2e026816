/*
 * Connects to a room in two stages: it asks an App Server for room parameters, then opens a
 * Signaling client with them, and reports each outcome to a SkylinkEventListener. A static
 * ConnectionState, guarded by the static stateLock, goes from DISCONNECTED to CONNECTING in
 * connectToRoom, to CONNECTED in onConnect and to DISCONNECTING in tryDisconnect. It returns to
 * DISCONNECTED through resetConnectionState or the error handlers. The calls run in this order:
 * connectToRoom, then onObtainedRoomParameters, which calls startSignaling, then onConnect, which
 * sends the join, then the in-room payload, which handleInRoom uses to set inRoom and start the
 * local Peer handshakes. Outgoing messages pass through sendSignalingMessage, which sends them at
 * once or batches them to at most one send per second. Listener factories at the end route
 * redirect, in-room, group and room-lock payloads onto the UI or PC thread.
 */
package sg.com.norreto.skylink.sdk.rtc;

import app.signaling.AppServerClient;
import app.signaling.AppServerListener;
import app.signaling.AppServerRequestFactory;
import app.signaling.CandidateUtils;
import app.signaling.NamedValue;
import app.signaling.Logger;
import app.signaling.MessageProcessorFactory;
import app.signaling.MessageSender;
import app.signaling.SkylinkBridge;
import app.signaling.SessionTask;
import app.signaling.RoomParameters;
import app.signaling.SignalingClient;
import app.signaling.SignalingListener;
import app.signaling.SignalingMessageQueue;
import app.signaling.SignalingMessageReceiver;
import app.signaling.SkylinkEventListener;

import com.obvavo.retrofitwrapper.WebRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

/**
 * This class represents the Skylink Connection Service with all internal logic
 * to deal with AppServer server and Signaling server connections
 * + app SDK specific logic
 */
public class SkylinkConnectionService implements
        AppServerListener, SignalingListener {

    // Enums of Skylink Connection Service protocols etc
    public enum SmProtocolVersion {
        SM_PROTOCOL_VERSION_0_1_2("0.1.2.0"),
        SM_PROTOCOL_VERSION_1_0_0("1.0.0"),
        SM_PROTOCOL_VERSION_2_0_0("2.0.0"),
        SM_PROTOCOL_VERSION_2_1_0("2.1.0"),
        /**
         * LATEST reuses the 2.1.0 constant's value, so both constants hold the same string and
         * getLatestVersion returns it; pointing "latest" elsewhere means changing only this
         * argument.
         */
        SM_PROTOCOL_VERSION_LATEST(SM_PROTOCOL_VERSION_2_1_0.value);

        /**
         * Version string given to each constant through the constructor.
         */
        public String value;

        SmProtocolVersion(String value) {
            this.value = value;
        }

        /**
         * Reads the LATEST alias rather than naming a concrete version, so callers follow whatever
         * LATEST is set to.
         */
        public static String getLatestVersion() {
            return SM_PROTOCOL_VERSION_LATEST.value;
        }
    }

    public enum DtProtocolVersion {
        DT_PROTOCOL_VERSION_0_1_0("0.1.0"),
        /**
         * LATEST holds the same string as 0.1.0, the only concrete data-transfer version here.
         */
        DT_PROTOCOL_VERSION_LATEST(DT_PROTOCOL_VERSION_0_1_0.value);

        public String value;

        DtProtocolVersion(String value) {
            this.value = value;
        }

        public static String getLatestVersion() {
            return DT_PROTOCOL_VERSION_LATEST.value;
        }
    }

    public enum ApiVersion {
        API_9_0_0("9.0.0"),
        /**
         * API_LATEST holds the same string as 9.0.0.
         */
        API_LATEST(API_9_0_0.value);

        public String value;

        ApiVersion(String value) {
            this.value = value;
        }

        /**
         * Returns a fixed key name that does not depend on any constant's value.
         */
        public static String getApiVersionKey() {
            return "Skylink_API_version";
        }
    }

    /**
     * States of the connection to the room.
     */
    public enum ConnectionState {
        /**
         * The same four states are mapped one-to-one onto SkylinkConnection.SkylinkState by
         * getSkylinkState.
         */
        CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED,
    }

    /**
     * Static, so all instances of this class share one state. Most reads and writes below hold
     * stateLock; setConnectionState does not take it.
     */
    public static ConnectionState connectionState = ConnectionState.DISCONNECTED;
    /**
     * Monitor for connectionState. Several methods call each other while holding it, for example
     * tryDisconnect calling finishDisconnecting and onDisconnect. This works because Java monitors
     * are reentrant for the same thread.
     */
    public static final NamedValue stateLock = new NamedValue("ConnectionState");
    /**
     * Changed through setInRoom, so that the listener hears of each real change.
     */
    public boolean inRoom;

    /**
     * Set from the in-room payload's sid in handleInRoom and passed to the message queue that
     * startSignaling builds.
     */
    public String selfPeerId = null;
    /**
     * Replaced on each App Server reply, including with null, which is why getRoomKey checks for
     * null.
     */
    public RoomParameters roomParameters = null;
    /** App Server URL of the last connect, for stats. */
    public String appServerUrl;

    /**
     * Fetches room parameters and reports back to this object through the AppServerListener
     * callbacks below.
     */
    public final AppServerClient appServerClient;
    /**
     * Receives Signaling messages; its messageQueue is replaced each time startSignaling runs.
     */
    public final SignalingMessageReceiver signalingManager;
    /**
     * After startSignaling, this field and signalingClient refer to the same SignalingClient
     * instance.
     */
    public MessageSender socketClient;
    public SignalingClient signalingClient;
    private static final String Tag = SkylinkConnectionService.class.getName();
    public final SkylinkConnection skylinkConnection;
    public SkylinkEventListener listener;

    /**
     * The listener is stored before the clients are built, because the clients call back into this
     * object. Resetting the static state here also resets it for any other live instance.
     */
    public SkylinkConnectionService(SkylinkConnection skylinkConnection, SkylinkEventListener eventListener) {
        this.skylinkConnection = skylinkConnection;
        listener = eventListener;
        setConnectionState(ConnectionState.DISCONNECTED);
        appServerClient = new AppServerClient(this, new AppServerRequestFactory());
        signalingManager = new SignalingMessageReceiver(skylinkConnection, this, new MessageProcessorFactory(skylinkConnection));
    }

    /**
     * Writes the shared state without taking stateLock.
     */
    public static void setConnectionState(ConnectionState connectionState) {
        SkylinkConnectionService.connectionState = connectionState;
    }

    /**
     * Forces DISCONNECTED under stateLock, whatever the previous state was.
     */
    public static void resetConnectionState() {
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);
            connectionState = ConnectionState.DISCONNECTED;
        }
        Utils.lockReleased(stateLock);
    }

    /**
     * Copies the current state under stateLock and maps it to the public SkylinkState enum.
     */
    public static SkylinkConnection.SkylinkState getSkylinkState() {
        SkylinkConnection.SkylinkState state = null;
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);

            switch (connectionState) {
                case CONNECTING:
                    state = SkylinkConnection.SkylinkState.CONNECTING;
                    break;
                case CONNECTED:
                    state = SkylinkConnection.SkylinkState.CONNECTED;
                    break;
                case DISCONNECTING:
                    state = SkylinkConnection.SkylinkState.DISCONNECTING;
                    break;
                case DISCONNECTED:
                    state = SkylinkConnection.SkylinkState.DISCONNECTED;
                    break;
            }
        }
        Utils.lockReleased(stateLock);
        return state;
    }

    /**
     * Fires onInRoomChanged only on a real change. For example, a second setInRoom(false) in a row
     * returns early and sends no event.
     */
    public void setInRoom(boolean inRoom) {
        if (this.inRoom == inRoom) {
            return;
        }

        this.inRoom = inRoom;
        listener.onInRoomChanged(inRoom);
    }

    /**
     * Returns true only when the state was DISCONNECTED and connectionString is non-null. In that
     * case the state becomes CONNECTING and the App Server fetch is posted to the UI thread. Its
     * result arrives later in onObtainedRoomParameters or onErrorAppServer. The callback is used
     * only on the refusal paths.
     */
    public boolean connectToRoom(String connectionString, Object userData, SkylinkCallback callback) {
        boolean join;
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);

            String logTag = "[SCS][connectToRoom]<" + SkylinkConnection.getThreadName() + "> ";
            String description = logTag + "connectionState \"" + connectionState + "\" is ";
            String connectionStringDebugDescription = logTag + "connectionString:\r\n\"" + connectionString + "\"";

            // Only join room if in suitable states (i.e. Disconnected).
            switch (connectionState) {
                // Any state other than DISCONNECTED refuses a new connect, so a second call during
                // an attempt is reported as an error and does nothing else.
                case CONNECTING:
                case CONNECTED:
                case DISCONNECTING:
                    join = false;
                    break;
                case DISCONNECTED:
                    join = true;
                    break;
                default:
                    join = false;
                    break;
            }

            if (!join) {
                description += "NOT suitable for connecting to room now. Not connecting.";
                Logger.debug(Tag, description);
                // A null callback means the refusal is only logged.
                if (callback != null) {
                    SkylinkError errorDesc = SkylinkError.ERROR;
                    HashMap<String, Object> errorDetails = new HashMap<>();
                    errorDetails.put("contextDescription", description);
                    callback.onError(errorDesc, errorDetails);
                }
            } else {
                description += "suitable for connecting to room now. Connecting...";
                Logger.debug(Tag, description);
                if (connectionState == ConnectionState.DISCONNECTED) {
                    connectionState = ConnectionState.CONNECTING;
                }

                // A null string moves the state back to DISCONNECTED, so a later connectToRoom
                // with a valid string is not refused.
                if (connectionString == null) {
                    String descriptionArgsInvalid = connectionStringDebugDescription + "\r\n" +
                            "is NOT valid! Aborting attempt to connect with it!";
                    connectionState = ConnectionState.DISCONNECTED;
                    Logger.debug(Tag, descriptionArgsInvalid);
                    if (callback != null) {
                        SkylinkError errorDesc = SkylinkError.ERROR;
                        HashMap<String, Object> errorDetails = new HashMap<>();
                        errorDetails.put("contextDescription", description);
                        callback.onError(errorDesc, errorDetails);
                    }
                    join = false;
                } else {
                    // The connection string is appended as is after the API base path, and then
                    // "&t=json" is added. So it must already contain its own query part, e.g.
                    // "room?cred=x" ends in "room?cred=x&t=json".
                    // resolveHost points the fixed App Server host at the configured target
                    // host, when one is set.
                    final String url = WebRequest.resolveHost(new StringBuilder("https://api.rtc-platform.example/api/")
                            .append(connectionString)
                            .append("&t=json")
                            .toString());
                    // Kept for stats and for startSignaling, which copies the scheme from it.
                    appServerUrl = url;
                    Logger.debug(Tag, connectionStringDebugDescription + "\r\n" +
                            "After assembling:\r\n\"" + url + "\r\n\"" +
                            "Attempting to connect with it.");
                    // User data is set before the App Server request is posted, so it is in place
                    // before the join that follows.
                    skylinkConnection.peerService.setUserData(null, userData);
                    Logger.debug(Tag, "[SCS][connectToRoom] Set userData:\n" + userData);

                    // The request runs after stateLock is released. Until the reply arrives, other
                    // threads see CONNECTING and connectToRoom refuses new attempts.
                    skylinkConnection.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAppServerGoingToConnect();
                            appServerClient.getAppParams(url);
                        }
                    });
                    join = true;
                }
            }
        }
        Utils.lockReleased(stateLock);
        return join;
    }

    /**
     * Starts a disconnect only from CONNECTED, which is the only state left for the default
     * branch. The state becomes DISCONNECTING, and finishDisconnecting asks the Signaling client
     * to close. Returns true only if the client accepted. On failure, finishDisconnecting has
     * already restored CONNECTED and called onDisconnect.
     */
    public boolean tryDisconnect() {
        boolean disconnect;
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);
            switch (connectionState) {
                case DISCONNECTING:
                case DISCONNECTED:
                case CONNECTING:
                    disconnect = false;
                    break;
                default:
                    disconnect = true;
                    break;
            }

            if (disconnect) {
                // Set before finishDisconnecting runs, because that method acts only while the
                // state is DISCONNECTING.
                connectionState = ConnectionState.DISCONNECTING;
                if (signalingManager == null || !finishDisconnecting()) {
                    disconnect = false;
                }

                if (!disconnect && signalingManager == null) {
                    connectionState = ConnectionState.CONNECTED;
                    onDisconnect();
                }
            }
        }
        Utils.lockReleased(stateLock);
        return disconnect;
    }

    /**
     * Acts only in DISCONNECTING. Success means a Signaling client exists and its disconnect()
     * returned true. The final DISCONNECTED transition is then left to the onDisconnect callback.
     */
    public final boolean finishDisconnecting() {
        boolean success = false;
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);
            if (connectionState == ConnectionState.DISCONNECTING) {
                success = signalingClient != null && signalingClient.disconnect();
                if (!success) {
                    // Setting CONNECTED before onDisconnect makes onDisconnect skip its
                    // DISCONNECTING case. It then reports ROOM_DISCONNECT_ERROR ("unexpected
                    // error") instead of ROOM_DISCONNECT.
                    connectionState = ConnectionState.CONNECTED;
                    onDisconnect();
                }
            }
        }
        Utils.lockReleased(stateLock);
        return success;
    }

    // ------------------------------------
    // Error handling

    private void notifyConnectError(String errorMessage) {
        // Reports a session error with code 0; handleRedirect uses this one.
        skylinkConnection.httpService.sendSessionError(errorMessage, null, 0);
    }

    private void notifyTimeOut(String errorMessage) {
        // Reports with code 11, matching the "[ERROR:11]" text that onTimeOut builds.
        skylinkConnection.httpService.sendSessionError(errorMessage, null, 11);
    }

    /**
     * Returns null before the first App Server reply and after a null reply.
     */
    public String getRoomKey() {
        return roomParameters == null ? null : roomParameters.roomKey;
    }

    // ------------------------------------
    // AppServerListener

    @Override
    public void onObtainedRoomParameters(RoomParameters roomParameters) {
        // Runs when the App Server reply is parsed. It adjusts the Signaling host, stores the
        // parameters and then starts Signaling, all under stateLock.
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);

            // Exit if disconnecting already.
            if (skylinkConnection.isDisconnecting()) {
                // Returning here leaves the previous roomParameters in place and never starts
                // Signaling.
                return;
            }

            if (roomParameters != null) {
                // Room params obtained from app server.
                String ipSigserver = roomParameters.signalingServer;
                String note = null;
                // The MCU flag is copied to the connection and, when one exists, to its data
                // channel manager, so both agree on the room type.
                boolean signalingServerUseLegacy = roomParameters.mcuRoom;

                SkylinkConnection connection = skylinkConnection.peerService.connection;
                connection.mcuRoom = signalingServerUseLegacy;
                DataChannelManager dataChannelManager = connection.dataChannelManager;
                if (dataChannelManager != null) {
                    dataChannelManager.isMcuRoom = signalingServerUseLegacy;
                }

                // Check advancedOptions for whether the Signaling server may be changed.
                String description = null;
                boolean isUsingRouterForLegacy;

                // The option is looked up for the self Peer id. Null means the option is absent,
                // which counts as false below.
                Boolean hasLegacyToRouterFound = Utils.getAdvancedOption(skylinkConnection.peerService.getSelfPeerId(), "LegacyToRouter");
                if (hasLegacyToRouterFound != null) {
                    description = "[obtainedRoomParam] advancedOptions \"LegacyToRouter\" found! ";
                    isUsingRouterForLegacy = hasLegacyToRouterFound;
                    if (isUsingRouterForLegacy) {
                        description += "But it is " + isUsingRouterForLegacy + ", hence may change Signaling server url.";
                    } else {
                        description += "And it is " + isUsingRouterForLegacy + ", hence NOT changing Signaling server url.";
                    }
                } else {
                    description = "[obtainedRoomParam] advancedOptions \"LegacyToRouter\" ";
                    description += "not found, hence will NOT change Signaling server url. " +
                            "This is the new default logic from Skylink 2.0.0.";
                    isUsingRouterForLegacy = false;
                }

                // Only the first dot-separated label is checked, ignoring case. For example,
                // "signaling-legacy.a.b" becomes "signaling-router.a.b", while
                // "x.signaling-legacy.b" is left unchanged.
                if (isUsingRouterForLegacy) {
                    // Get sub domains and replace.
                    String[] serverNames = ipSigserver.split("\\.");
                    boolean isLegacy = "signaling-legacy".equalsIgnoreCase(serverNames[0]);
                    if (isLegacy) {
                        description += "\r\nSignaling-Legacy given by API. Changing to Signaling-Router.";
                        // Replace with router server.
                        serverNames[0] = "signaling-router";

                        // Reconstruct back the new server url. To do so, put the . (dot) back in there.
                        boolean isFirst = true;
                        ipSigserver = "";
                        for (String name : serverNames) {
                            if (isFirst) {
                                isFirst = false;
                            } else {
                                name = "." + name;
                            }
                            ipSigserver += name;
                        }
                        // Written back into the parameters object, because startSignaling reads
                        // the host from there.
                        roomParameters.signalingServer = ipSigserver;
                        description += "\r\nAfter changing:";
                        note = "\r\nNote: Before API can distinguish between Android and iOS connection (API-364), API " +
                                "will give Signaling-Legacy for Mobile as iOS cannot connect to Signaling-Router/Default. " +
                                "However Signaling-Legacy often fails after rapid " +
                                "connect/disconnects ~3/7 time for Android/iOS, hence Android will internally change Signaling-Legacy to " +
                                "Signaling-Router, if Signaling-Legacy is received from API (AND-641).";
                    } else {
                        description += "\r\nSignaling-Legacy NOT given by API, hence not changing anything.";
                    }
                }

                description += "\r\nipSigserver: " + ipSigserver +
                        " portSigserver: " + roomParameters.port
                        + "\r\n";
                Logger.debug(Tag, description);

                if (note != null) {
                    String descriptionWithNote = description + note;
                }
            }

            // Stored even when null, so getRoomKey and startSignaling see this reply rather than
            // an older one.
            this.roomParameters = roomParameters;
            if (roomParameters == null) {
                // onErrorAppServer takes stateLock again (reentrant), sets DISCONNECTED and tells
                // the listener.
                onErrorAppServer("Room parameters are missing in the App Server response.");
            } else {
                // The persistent-message flag is set before Signaling starts, so it is in place
                // before any message is sent.
                skylinkConnection.messageService.persistentMessageEnabled = roomParameters.hasPersistentMessage();

                // startSignaling does nothing unless the state is still CONNECTING.
                startSignaling();
            }
        }
        Utils.lockReleased(stateLock);
    }

    // -------------------------------
    // Signaling functions

    @Override
    public void onConnect() {
        // Takes disconnectLock first and then stateLock, so a disconnect that holds disconnectLock
        // cannot run between this state check and the join.
        Utils.lockWaiting(SkylinkConnection.disconnectLock);
        synchronized (SkylinkConnection.disconnectLock) {
            Utils.lockAcquired(SkylinkConnection.disconnectLock);

            Utils.lockWaiting(stateLock);
            synchronized (stateLock) {
                Utils.lockAcquired(stateLock);
                if (connectionState == ConnectionState.DISCONNECTING) {
                    // A disconnect is already in progress, so the state stays DISCONNECTING and no
                    // join is sent.
                    return;
                }

                connectionState = ConnectionState.CONNECTED;

                // Join room, if not already in one.
                if (!inRoom) {
                    // The join is sent only once per room. If an in-room payload already arrived,
                    // the anomaly is logged instead.
                    CandidateUtils.sendJoinRoom(this);
                } else {
                    String description = "[SkylinkConnectionService.onConnect] We just got connected to room, " +
                            "but had already received \"inRoom\". Something could be wrong!";
                    Logger.debug(Tag, description);
                }
            }
            Utils.lockReleased(stateLock);
        }
        Utils.lockReleased(SkylinkConnection.disconnectLock);
    }

    @Override
    public void onDisconnect() {
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);

            boolean wasWaitingForDisconnect = false;
            setInRoom(false);

            switch (connectionState) {
                case DISCONNECTED:
                    return;
                case DISCONNECTING:
                    wasWaitingForDisconnect = true;
                    break;
            }

            SkylinkEvent eventName = SkylinkError.ROOM_DISCONNECT_ERROR;
            String info;

            if (wasWaitingForDisconnect) {
                eventName = SkylinkInfo.ROOM_DISCONNECT;
                info = "We successfully disconnected from the room.";
            } else {
                info = "We have been disconnected from the room due to an unexpected error!";
            }
            listener.onConnectionEnded(eventName, info);
            skylinkConnection.resetConnection();
        }
        Utils.lockReleased(stateLock);
    }


    @Override
    public void onError(int errorCode, String description) {
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);

            String logTag = "[SCS][ERROR]";
            String errorDescription = logTag;
            if (connectionState == ConnectionState.CONNECTING) {
                connectionState = ConnectionState.DISCONNECTED;

                // Only set inRoom false if we were in the middle of connecting.
                setInRoom(false);
                errorDescription = logTag + " Connection to room FAILED!";
            }

            SkylinkError errorEventName = SkylinkError.ROOM_CONNECT_ERROR_SERVER;

            // Codes 1 and 2 go to onSigServerConnect(false). Code 0 and any unknown code go to
            // onSigServerError with ROOM_CONNECT_ERROR_SERVER.
            switch (errorCode) {
                case 0:
                    // onSigServerError
                    errorDescription += " Server connection gave an error: " + description;
                    listener.onSigServerError(errorEventName, errorDescription, Tag);
                    break;

                case 1:
                    // onSigServerConnect
                    errorDescription += " Unable to connect to the Server! Please check your URL syntax. Error: " + description;
                    listener.onSigServerConnect(false, errorDescription);
                    break;

                case 2:
                    // onSigServerConnect
                    errorDescription += " Unable to connect to the Server! ! Error: " + description;
                    listener.onSigServerConnect(false, errorDescription);
                    break;

                default:
                    // onSigServerError
                    errorDescription += " Unrecognised error from the Server! Error: " + description;
                    listener.onSigServerError(errorEventName, errorDescription, Tag);
                    break;
            }

            String errorDescriptions = errorDescription + "\n" + description;
            Logger.error(Tag, errorDescription);
            Logger.debug(Tag, errorDescriptions);
        }
        Utils.lockReleased(stateLock);
    }

    @Override
    public void onErrorAppServer(String errorDescription) {
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);
            connectionState = ConnectionState.DISCONNECTED;
            listener.onAppServerConnect(false, errorDescription);
        }
        Utils.lockReleased(stateLock);
    }

    @Override
    public void onObtainedServerResponse(String jsonResponse) {
        try {
            JSONObject json = new JSONObject(jsonResponse);
            listener.onReceiveMessageFromAppServer(json);
        } catch (JSONException e) {
            // Not valid JSON, ignore.
        }
    }


    // ----------------------------
    // Signaling functions

    @Override
    public void onTimeOut() {
        String errorDescription = "[ERROR:11] Connection with the room is closed";
        String info = errorDescription + "\r\n" +
                "Details: Socket.io connection time-out.";

        Logger.error(Tag, errorDescription);
        Logger.debug(Tag, info);
        listener.onSigServerConnect(false, info);

        SkylinkConnection.runOnScThread(new Runnable() {
            @Override
            public void run() {
                notifyTimeOut(info);
            }
        });
    }

    @Override
    public void onReConnectAttempt() {
        listener.onSigServerReConnectAttempt();
    }

    @Override
    public void onReConnectError() {
        listener.onSigServerReConnectError();

    }

    @Override
    public void onReConnectFail() {
        listener.onSigServerReConnectFail();
    }

    @Override
    public void onReConnect(String message) {
        listener.onSigServerReConnect(message);

    }

    /**
     * Creates the Signaling client and its message queue, if still connecting.
     */
    public final void startSignaling() {
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);
            if (connectionState != ConnectionState.CONNECTING) {
                return;
            }

            // The whole ports array, possibly null, is handed to the SignalingClient.
            int[] ports = roomParameters.ports;
            if (roomParameters.ports != null && roomParameters.ports.length >= 1) {
                int port1 = roomParameters.ports[0];
            }

            if (roomParameters.ports != null && roomParameters.ports.length >= 2) {
                int port2 = roomParameters.ports[1];
            }

            // The scheme is the App Server's: https, or what the host setting gave it.
            String signalingUrl = appServerUrl.substring(0, appServerUrl.indexOf("://") + 3) + roomParameters.signalingServer;
            String path = roomParameters.path;
            // Uses the default config, looked up with a null key.
            SkylinkConfig config = skylinkConnection.getConfig((String) null);
            SignalingClient client = new SignalingClient(
                    this,
                    signalingManager,
                    signalingUrl,
                    path, ports,
                    config);
            // Both fields refer to the same client, so sends through socketClient use the
            // connection that signalingClient manages.
            this.signalingClient = client;
            this.socketClient = client;
            // A fresh queue per start, built with selfPeerId and room key as they are at this
            // moment; any older queue and its pending state are dropped.
            signalingManager.messageQueue = new SignalingMessageQueue(client, selfPeerId, getRoomKey());
        }
        Utils.lockReleased(stateLock);
    }

    /**
     * Unpacks a batch of messages and passes each one in order to signalingManager.onMessage on
     * the calling thread. Entries that cannot be read become "" and are skipped, and their index
     * is appended to the log text.
     */
    private void handleGroupMessage(SkylinkBridge peerPayload) {
        String description = "[GrpMsgProc][process] Unable to call onMessage() ";
        if (signalingManager == null) {
            description = description + "as signalingMessageListener is null!";
        } else {
            // For each message in the group
            for (int i = 0; i < peerPayload.streams.length(); i++) {
                String msg;
                try {
                    msg = (String) peerPayload.streams.get(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg = "";
                }

                if (!"".equals(msg)) {
                    signalingManager.onMessage(msg);
                } else {
                    description = description + "\r\nfor null message at [" + i + "]!";
                }
            }
        }

        Logger.debug(Tag, description);
    }

    /**
     * Runs on the PC thread through onInRoomMessage. It stores the server-given self id and ICE
     * servers, picks a handshake weight, restarts the self and loopback Peers, then reports the
     * connect and sends "enter".
     */
    private void handleInRoom(SkylinkBridge peerPayload) {
        String _selfId = peerPayload.sid;
        List<PeerConnection.IceServer> pcConstraint = peerPayload.iceServers;
        Long tieBreaker = peerPayload.timeout;

        // Does nothing if the connection is already unavailable, so a late in-room payload cannot
        // restart local Peers.
        if (skylinkConnection.isUnavailable()) {
            return;
        }

        String logTag = "[SCS][receivedInRoom]<" + SkylinkConnection.getThreadName() + "> ";
        String description = logTag;
        SkylinkConnection.checkThread(description, "PC");

        description = logTag + "Will set info, send welcome, create local Peers.";
        Logger.debug(Tag, description);

        setInRoom(true);
        // Update new ICE servers
        roomParameters.iceServers = pcConstraint;
        selfPeerId = _selfId;
        Logger.debug(Tag, logTag + "Set iceServers, selfPeerId, and tieBreaker.");

        // Without a server tie-breaker, the current time in milliseconds is used as the weight.
        if (tieBreaker == null) {
            // If server doesn't give us tiebreaker, use our own.
            tieBreaker = new Date().getTime();
            description = logTag + "Signaling server provided NO tieBreaker! Using our own weight: ";
        } else {
            description = logTag + "Signaling server provided tieBreaker, using it as our weight: ";
        }
        long weight = tieBreaker;
        description += weight + ".";
        Logger.debug(Tag, description);

        // Check if "OffererAnswererViaUserData" hack is required on self User Data and if so, process it
        weight = processWeight(weight);

        // Start handshake.
        Peer selfPeer = skylinkConnection.peerService.selfPeer;
        // The self Peer gets weight w and the loopback Peer gets w - 1, so self always ranks one
        // above loopback. For example, 3000 gives 2999.
        selfPeer = skylinkConnection.peerService.updateLocalPeer(
                _selfId, weight, selfPeer, true);
        Peer loopbackPeer = skylinkConnection.peerService.loopbackPeer;
        loopbackPeer = skylinkConnection.peerService.updateLocalPeer(
                "LoopbackPeer", weight - 1, loopbackPeer, false);
        if (selfPeer == null || loopbackPeer == null) {
            description = logTag + "Failed to restart local Peers! Not proceeding with local Peer handshake, " +
                    "Input Video Resolution will not be available.";
        } else {
            description = logTag + "Update local Peers. Restart handshake for local Peers...";
            Logger.debug(Tag, description);
            // The handshake is started only when both local Peers were updated.
            skylinkConnection.peerService.createOfferOrAnswer(selfPeer, true);
            description = logTag + "Restart handshake for local Peers.";
        }
        Logger.debug(Tag, description);

        DataChannelManager dataChannelManager = skylinkConnection.dataChannelManager;
        if (dataChannelManager != null) {
            dataChannelManager.selfPeerId = _selfId;
            // Gives the data channel manager the new self id and the current user data as a
            // string.
            dataChannelManager.userData = skylinkConnection.peerService.getUserData(null).toString();
        }

        // Peers still present from before mean this is a rejoin, which is only logged.
        if (skylinkConnection.peerService.getPeerCount() > 0) {
            description = "[SCS][receivedInRoom] Rejoined room and obtained \"inRoom\"." +
                    "Rejoined as PeerNumber was greater than 0, at " +
                    skylinkConnection.peerService.getPeerCount() + ".";
            Logger.debug(Tag, description);
        }

        // The listener is told only after local setup, and "enter" is sent last.
        listener.onSigServerConnect(true, null);
        skylinkConnection.peerService.sendEnter();
    }

    /**
     * Applies only when the "OffererAnswererViaUserData" option is true and self user data exists.
     * "_off_" doubles the weight and "_ans_" sets it to 0; "_off_" is checked first, so a string
     * with both counts as offerer. For example, 1500 becomes 3000, or 0.
     */
    private long processWeight(long originalWeight) {
        // By default, original weight should be used
        long weight = originalWeight;
        final String TAG = "[processWeight] ";
        String description = TAG + "No advancedOptions for \"OffererAnswererViaUserData\"" +
                " found, not forcing to be Offerer/Answerer.";
        Boolean force = Utils.getAdvancedOption(skylinkConnection.peerService.getSelfPeerId(),
                "OffererAnswererViaUserData");

        if (force != null && force) {
            description = TAG + "Found advancedOptions for \"OffererAnswererViaUserData\"!";

            // Parse the self user data.
            Object isOffererObj = null;
            UserInfo userInfo = skylinkConnection.getUserInfo(null);
            if (userInfo != null) {
                isOffererObj = userInfo.getUserData();
            }

            if (isOffererObj != null) {
                String isOffererStr = (String) isOffererObj;
                boolean isOfferer = false;

                if (isOffererStr.contains("_off_")) {
                    isOfferer = true;
                    description = description + " Forcing to be Offerer as found \"_off_\"";
                } else if (isOffererStr.contains("_ans_")) {
                    isOfferer = false;
                    description = description + " Forcing to be Answerer as found \"_ans_\"";
                } else {
                    description = description + " However, no appropriate UserData found, " +
                            "thus not forcing to be Offerer/Answerer.";
                    Logger.debug(Tag, description);
                    // Neither marker was found, so the original weight is returned unchanged.
                    return weight;
                }

                description += " in self UserData (" + isOffererStr + ")!";

                // Adjust weight based on self user data.
                description = description + " Original weight: " + weight + ", new weight: ";
                if (isOfferer) {
                    weight *= 2;
                } else {
                    // With weight 0 the loopback Peer later gets -1.
                    weight = 0;
                }
                description += weight + ".";
            } else {
                description = description + " However, no appropriate UserData found, " +
                        "thus not forcing to be Offerer/Answerer.";
            }
        }

        Logger.debug(Tag, description);
        return weight;
    }

    /**
     * With no signalingManager it returns without calling the listener. With no queue it skips
     * sending but still calls the listener. A message without "type" is logged and passed to the
     * listener, but not sent.
     */
    public void sendSignalingMessage(JSONObject message) {
        Logger.debug("[SCS][Sig][Message][Sent] ", "[SCS][Sig][Message][Sent] " +
                message.toString());

        if (signalingManager == null) {
            return;
        }

        SignalingMessageQueue messageQueue = signalingManager.messageQueue;
        if (messageQueue != null) {
            String type;
            try {
                type = message.getString("type");
            } catch (JSONException e) {
                String errorStr = "[ERROR:30] Some Server message could not be sent out!";
                String errorDetails = errorStr + "\nException: " + e.getMessage();
                Logger.error("a.a.a.a.a.a.s3", errorStr);
                Logger.debug("a.a.a.a.a.a.s3", errorDetails);
                listener.onSendMessageToSigServer(message);
                return;
            }
            // The listed event types always take the throttled path below.
            boolean bypassBackendMsgQueueing = false;
            switch (type) {
                case "stream":
                case "updateUserEvent":
                case "roomLockEvent":
                case "muteAudioEvent":
                case "muteVideoEvent":
                case "public":
                    bypassBackendMsgQueueing = true;
                    break;

                case "restart":
                    // "restart" is appended to the queue, and processing starts only when it is
                    // the sole entry. Control then continues to the throttling check below, as for
                    // any type not listed.
                    messageQueue.queue.add(message);
                    if (messageQueue.queue.size() == 1) {
                        messageQueue.processQueue();
                    }
                    break;
            }
            // The throttled path sends at once only when more than 1000 ms have passed since the
            // last send, no batch is pending and the queue is not sending. For example, last sent
            // at 10000 and a message at 10400: 400 ms is too soon, so a batch is created and the
            // send is scheduled 600 ms later.
            if (bypassBackendMsgQueueing || messageQueue.isSending) {
                // Send at most once per second; otherwise batch for a delayed send.
                long now = messageQueue.lastReceivedTime = System.currentTimeMillis();
                messageQueue.groupMessage = message;
                if (now - messageQueue.lastSentTime > 1000L
                        && messageQueue.pendingLists == null && !messageQueue.isSending) {
                    messageQueue.sendSignalingMessage(message, true);
                } else {
                    if (messageQueue.pendingLists == null) {
                        messageQueue.pendingLists = new JSONArray();
                        long remaining = messageQueue.lastSentTime + 1000L - System.currentTimeMillis();
                        // A non-positive remainder means the window already passed, so a 1 ms
                        // delay is used.
                        long delay = remaining <= 0L ? 1L : remaining;
                        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
                        executor.schedule(
                                new SessionTask(messageQueue), delay, TimeUnit.MILLISECONDS);
                        // shutdown() lets the task already scheduled run at its delay while
                        // refusing new ones, so each batch gets its own one-off timer thread.
                        executor.shutdown();
                    }
                    // Later messages in the same window only add to this list; the task scheduled
                    // with the first one handles the whole list.
                    messageQueue.pendingLists.put(messageQueue.groupMessage.toString());
                }
            } else {
                // Types that are not throttled go out directly while the queue is not sending.
                messageQueue.sendSignalingMessage(message, false);
            }
        }

        listener.onSendMessageToSigServer(message);
    }

    /**
     * A null media object is logged and ignored without throwing. The type and state are converted
     * to strings before the message is built and sent.
     */
    public void sendMediaStateChange(SkylinkMedia changedMedia, String remotePeerId) throws SkylinkException {
        if (changedMedia == null) {
            Logger.debug(Tag, "[SCS][sendMSC] " + "FAILED! SkylinkMedia object is null.");
            return;
        }
        String mediaId = changedMedia.getMediaId();
        String mediaType = Utils.getMediaTypeString(changedMedia.getMediaType());
        String mediaState = Utils.getMediaStateString(changedMedia.getMediaState());
        String mid = changedMedia.mid;
        Object msdJsonObject = changedMedia.getMediaMetadata();

        String logTag = "[SCS][sendMSC] (Target:" + remotePeerId + ")(Media:" + mediaId + ") ";
        String description = logTag + "Sending... Type:" + mediaType
                + " State:" + mediaState + " TransceiverMid:" + mid + " mediaMetadata: " + msdJsonObject + ".";
        Logger.debug(Tag, description);

        CandidateUtils.sendMediaState(remotePeerId, mediaId, mediaType, mediaState, mid, msdJsonObject, this);

        description = logTag + "Sent.";
        Logger.debug(Tag, description);
    }

    // ----------------------------------------------------
    // Listeners for messages from the Signaling server

    private void onRedirectMessage(SkylinkBridge peerPayload) {
        // The lock and log tag are taken on the calling thread before the work is posted to the UI
        // thread.
        final String logTag = Utils.getLockTag();
        final NamedValue lock = SkylinkConnection.disconnectMsgLock;
        skylinkConnection.runOnUiThread(() -> handleRedirect(lock, logTag, peerPayload));
    }

    /**
     * Decides under disconnectMsgLock whether the redirect calls for a disconnect; a redirect that
     * cannot be parsed always does. The reaction depends on the connection state: CONNECTING or
     * DISCONNECTED reports a failed connect, CONNECTED or DISCONNECTING starts disconnectFromRoom.
     * Either way a code-0 session error is sent on the SC thread.
     */
    private void handleRedirect(NamedValue connectionLock, String logTag, SkylinkBridge peerPayload) {
        boolean doDisconnect = false;
        String details = "";

        Utils.lockWaiting(connectionLock, logTag);
        synchronized (connectionLock) {
            Utils.lockAcquired(connectionLock, logTag);
            try {
                doDisconnect = CandidateUtils.handleRedirect(peerPayload.info, peerPayload.action, peerPayload.reason, skylinkConnection);
                details = "Details: Received Redirect message, info: " +
                        peerPayload.info + ", action: " + peerPayload.action +
                        ", reason: " + peerPayload.reason;
            } catch (JSONException e) {
                String errorDescription = "[ERROR:26] Disconnecting as we were unable to read an " +
                        "important Skylink server message!";
                details = "[ERROR:26] Disconnecting as we were unable to read an " +
                        "important Skylink server message!";
                details += "\nDetails: Could not parse \"redirect\" JSON. Exception:\n" + e.getMessage();
                Logger.error(Tag, errorDescription);
                Logger.debug(Tag, details);

                doDisconnect = true;
            }
        }

        if (doDisconnect) {
            if (skylinkConnection.getSkylinkState() == SkylinkConnection.SkylinkState.CONNECTING
                    || skylinkConnection.getSkylinkState() == SkylinkConnection.SkylinkState.DISCONNECTED) {
                skylinkConnection.getLifeCycleListener().onConnectToRoomFailed(details);
            } else if (skylinkConnection.getSkylinkState() == SkylinkConnection.SkylinkState.CONNECTED
                    || skylinkConnection.getSkylinkState() == SkylinkConnection.SkylinkState.DISCONNECTING) {
                skylinkConnection.disconnectFromRoom(null);
            }

            // Copied into a final local so the lambda can capture it.
            final String description = details;
            SkylinkConnection.runOnScThread(() -> notifyConnectError(description));
        }
        Utils.lockReleased(connectionLock);
    }

    public SkylinkBridge.PayloadListener createRedirectListener() {
        // Each payload is re-posted to the UI thread through onRedirectMessage.
        return peerPayload -> onRedirectMessage(peerPayload);
    }

    private void onInRoomMessage(SkylinkBridge peerPayload) {
        // In-room handling is moved to the PC thread, where handleInRoom checks that it runs.
        skylinkConnection.runOnPcThread(() -> handleInRoom(peerPayload));
    }

    public SkylinkBridge.PayloadListener createInRoomListener() {
        return peerPayload -> onInRoomMessage(peerPayload);
    }

    public SkylinkBridge.PayloadListener createGroupListener() {
        // Unlike the other listeners, group payloads are handled on the thread that delivers them.
        return peerPayload -> handleGroupMessage(peerPayload);
    }

    private void onRoomLockMessage(SkylinkBridge peerPayload) {
        final NamedValue lock = SkylinkConnection.disconnectMsgLock;
        final String tag = Utils.getLockTag();
        skylinkConnection.runOnUiThread(() -> handleRoomLock(lock, tag, peerPayload));
    }

    /**
     * Under disconnectMsgLock it skips work once the connection is unavailable. Otherwise it
     * forwards the room's current lock state from skylinkConnection, together with the payload's
     * mid and dataPending, to the lifecycle listener.
     */
    private void handleRoomLock(NamedValue connectionLock, String logTag, SkylinkBridge peerPayload) {
        Utils.lockWaiting(connectionLock, logTag);
        synchronized (connectionLock) {
            Utils.lockAcquired(connectionLock, logTag);

            if (skylinkConnection.isUnavailable()) {
                return;
            }

            String mediaType = peerPayload.mid;
            boolean isChat = peerPayload.dataPending;
            boolean isRoomLocked = skylinkConnection.isRoomLocked();
            CandidateUtils.notifyRoomLock(isRoomLocked, mediaType, isChat, skylinkConnection.getLifeCycleListener());
        }
        Utils.lockReleased(connectionLock, logTag);
    }

    public SkylinkBridge.PayloadListener createRoomLockListener() {
        // Each payload is re-posted to the UI thread through onRoomLockMessage.
        return peerPayload -> onRoomLockMessage(peerPayload);
    }
}
