/*
 * Provides empty bodies for every RemotePeerListener callback, so a subclass overrides only the
 * ones it needs. These cover peer join and leave, connection, disconnection and refresh, data
 * channel opening, user data and connection errors.
 */
package sg.com.norreto.skylink.sdk.adapter;

import java.util.HashMap;

import sg.com.norreto.skylink.sdk.listener.RemotePeerListener;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;
import sg.com.norreto.skylink.sdk.rtc.UserInfo;

/**
 * A no-op implementation of the {@link RemotePeerListener} interface.
 */
public class RemotePeerAdapter implements RemotePeerListener {

    @Override
    public void onConnectWithRemotePeer(String remotePeerId, UserInfo remotePeerInfo,
            boolean isHandshake) {
    }

    @Override
    public void onDisconnectWithRemotePeer(String remotePeerId, UserInfo remotePeerInfo,
            boolean reason) {
    }

    /**
     * Connection errors passed here are dropped; the error map is neither read nor kept.
     */
    @Override
    public void onErrorForRemotePeerConnection(SkylinkError errorCode,
            HashMap<String, Object> errorMessage) {
    }

    @Override
    public void onOpenRemotePeerDataConnection(String remotePeerId) {
    }

    @Override
    public void onReceiveRemotePeerJoinRoom(String remotePeerId, UserInfo remotePeerInfo) {
    }

    @Override
    public void onReceiveRemotePeerLeaveRoom(String remotePeerId, SkylinkInfo skylinkInfo,
            UserInfo remotePeerInfo) {
    }

    /**
     * userData is typed Object and is not inspected, so any payload shape passes through without
     * effect.
     */
    @Override
    public void onReceiveRemotePeerUserData(Object userData, String remotePeerId) {
    }

    @Override
    public void onRefreshRemotePeerConnection(String remotePeerId, UserInfo remotePeerInfo,
            boolean isAudioMuted, boolean isVideoMuted) {
    }
}
