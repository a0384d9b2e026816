/*
 * Applies one queued SDP to a peer's PeerConnection on the PC thread: it reads the SDP text, peer
 * and offer and remote flags from an SdpSetTask, wraps the text in a SessionDescription of type
 * OFFER or ANSWER, and hands it to libWebRTC with the peer's PeerSdpObserver as the callback.
 */
package app.signaling;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class SdpApplyRunnable implements Runnable {

    private static final String TAG = "a.a.a.a.a.a.z3";

    public final SdpSetTask setTask;

    public SdpApplyRunnable(SdpSetTask task) {
        this.setTask = task;
    }

    @Override
    public void run() {
        SdpSetTask task = setTask;
        String sdp = task.sdp;
        Peer peer = task.peer;
        boolean isOffer = task.isOffer;
        boolean isRemote = task.isRemote;

        String side = "local";
        String logPrefix = "[WPS][setOA][" + (!isOffer ? "answer" : "offer") + "][" + (!isRemote ? "local" : "remote")
            + "]<" + SkylinkConnection.getThreadName() + ">";
        SkylinkConnection.checkThread(logPrefix, "PC");
        if (peer == null) {
            Logger.debug(TAG, logPrefix + "() Failed! Peer is null!");
            return;
        }

        String peerPrefix = logPrefix + "(" + peer.peerId + ") ";
        // The PeerConnection is read when the task runs, so a peer whose connection was cleared by
        // disposePeerConnection after queuing is only logged.
        PeerConnection peerConnection = peer.peerConnection;
        PeerSdpObserver sdpObserver = peer.sdpObserver;
        if (sdp == null) {
            Logger.debug(TAG, peerPrefix + "() Failed! SDP String is null!");
        }
        SessionDescription.Type type = !isOffer ? SessionDescription.Type.ANSWER : SessionDescription.Type.OFFER;
        SessionDescription description = new SessionDescription(type, sdp);
        Logger.debug(TAG, peerPrefix + "Collected resources. Ready to set in WebRTC part of Peer the sdp String: " + sdp);

        String setPrefix = "[WPS][pcSetSdp]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(setPrefix, "PC");
        String log;
        if (peerConnection == null) {
            log = setPrefix + "Failed! PeerConnection is null!";
        } else {
            // isRemote picks setRemoteDescription or setLocalDescription; both report back through
            // the same observer.
            if (isRemote) {
                peerConnection.setRemoteDescription(sdpObserver, description);
                side = "remote";
            } else {
                peerConnection.setLocalDescription(sdpObserver, description);
            }
            log = setPrefix + "Setting " + side + "SessionDescription via libWebRTC. SDP: " + description;
        }
        Logger.debug(TAG, log);
    }

}
