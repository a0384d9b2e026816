/*
 * Reports that a P2P message could not be sent because P2P messaging is off in the configuration.
 * It takes SkylinkConnection.disconnectLock, so it is serialized with any other code synchronized
 * on that lock. If the connection is unavailable it returns quietly; otherwise it gives the
 * callback PEER_COMMUNICATION_P2P_SEND_FAILED_SKYLINKCONFIG with a contextDescription that
 * explains how to enable the feature.
 */
package app.signaling;

import java.util.HashMap;

import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class P2PNotEnabledTask implements Runnable {

    public final MessageProcessor mp;
    public final SkylinkCallback callback;
    public final String peerId;


    public P2PNotEnabledTask( MessageProcessor mp, String peerId, SkylinkCallback callback) {

        this.mp = mp;
        this.peerId = peerId;
        this.callback = callback;

    }

    @Override
    public void run() {

        // The lockWaiting, lockAcquired and lockReleased calls tag each step of taking the lock
        // with this peerId.
        Utils.lockWaiting( SkylinkConnection.disconnectLock, this.peerId);
        synchronized( SkylinkConnection.disconnectLock ) {
            Utils.lockAcquired( SkylinkConnection.disconnectLock, this.peerId);

            if (this.mp.connection.isUnavailable()) {
                return;
            }

            // With a null callback nobody is told, but the lock is still taken and the
            // availability check still runs.
            if (callback != null) {
                SkylinkError error = SkylinkError.PEER_COMMUNICATION_P2P_SEND_FAILED_SKYLINKCONFIG;
                HashMap<String, Object> errorWrapper = new HashMap<>();
                errorWrapper.put("contextDescription",
                        "Cannot send P2P message as it was not enabled in the configuration.\n" +
                                "Use setP2PMessaging( true ) on SkylinkConfig before creating SkylinkConnection.");
                callback.onError(error, errorWrapper);
            }
        }
        Utils.lockReleased( SkylinkConnection.disconnectLock, this.peerId);

    }
}
