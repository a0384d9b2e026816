package sg.com.norreto.skylink.sdk.listener;

import java.util.HashMap;

import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;
import sg.com.norreto.skylink.sdk.rtc.UserInfo;

/**
 * The App can implement the {@link RemotePeerListener} interface to
 * incept on diverse Skylink Room Remote Peer Interactions Events.
 */
public interface RemotePeerListener {
    /**
     * This callback method gets triggered upon connection with a remote Peer.
     * @param remotePeerId The Peer ID of Peer with whom the p2p connection is made.
     * @param remotePeerData The user information of the remote Peer.
     * @param isInitialConnection A flag if the connection is an initial connection.
     */
    void onConnectWithRemotePeer(String remotePeerId, UserInfo remotePeerData,
            boolean isInitialConnection);

    /**
     * This callback method gets triggered upon disconnection with a remote Peer.
     * @param remotePeerId The Peer ID of Peer with whom the p2p connection is being broken.
     * @param remotePeerData The user information of the remote Peer.
     * @param disconnectReason The reason flag for p2p disconnection.
     */
    void onDisconnectWithRemotePeer(String remotePeerId, UserInfo remotePeerData,
            boolean disconnectReason);

    /**
     * This callback method gets triggered when a P2P connection error occurs.
     * @param errorCode The actual ErrorCode recognized by the SDK.
     * @param errorMessage The error details
     */
    void onErrorForRemotePeerConnection(SkylinkError errorCode,
            HashMap<String, Object> errorMessage);

    /**
     * This callback method gets triggered when the data connection with a remote Peer opens.
     * @param remotePeerId The Peer ID of Peer with whom the data connection opened.
     */
    void onOpenRemotePeerDataConnection(String remotePeerId);

    /**
     * This callback method gets triggered upon joining of remote Peer to a room.
     * @param remotePeerId The Peer ID of the remote Peer having joined
     * @param remotePeerData The user information object of the specified remote
     * peer that joined the room.
     */
    void onReceiveRemotePeerJoinRoom(String remotePeerId, UserInfo remotePeerData);

    /**
     * This callback method gets triggered upon leaving of remote Peer from a room.
     * @param remotePeerId The Peer ID of the remote Peer having left
     * @param remotePeerData The user information object of the specified remote
     * peer that left the room.
     * @param skylinkInfo The <code>SkylinkInfo</code> describing the event.
     */
    void onReceiveRemotePeerLeaveRoom(String remotePeerId, SkylinkInfo skylinkInfo,
            UserInfo remotePeerData);

    /**
     * This callback method gets triggered upon receiving of UserData from the remote
     * Peer.
     * @param userData The user data object of the specified remote peer.
     * @param remotePeerId The Peer ID of the remote Peer.
     */
    void onReceiveRemotePeerUserData(Object userData, String remotePeerId);

    /**
     * This callback method gets triggered upon refreshing connection with the remote Peer.
     * @param remotePeerId Refers to remote Peer ID with whom the connection was refreshed.
     * @param remotePeerData The user information of the remote Peer.
     */
    void onRefreshRemotePeerConnection(String remotePeerId, UserInfo remotePeerData,
            boolean hasReconnected, boolean hasReTransmitted);
}
