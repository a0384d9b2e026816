/*
 * Implements PeerConnection.Observer for one Peer and forwards its events. ICE state, gathering,
 * candidate and track callbacks are moved onto the connection's PC thread. Each one, once there,
 * drops the event when the connection is unavailable; the one exception is the ICE state CLOSED.
 * The Peer's id is read at run time through currentPeerId rather than fixed at construction.
 * Candidates either go to the other local Peer or out over signaling through
 * CandidateUtils.sendCandidate. Tracks go to the MediaManager, and ICE changes go to the
 * SkylinkEventListener held in skylinkContext.
 */
package app.signaling;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.RtpTransceiver;

import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Receives the events of one Peer's PeerConnection. Our ICE candidates go to the peer over
 * signaling (for the two local Peers, straight to the other local Peer), arriving tracks go to the
 * MediaManager, and ICE state changes go to the event listener. Work is moved to the PC thread.
 */
public class PeerConnectionObserver implements PeerConnection.Observer {

    private static final String TAG = "a.a.a.a.a.a.z2";

    public final String peerId;
    public final Peer peer;
    public final SkylinkConnection connection;

    public PeerConnectionObserver(String peerId, Peer peer, SkylinkConnection connection) {
        this.peerId = peerId;
        this.peer = peer;
        this.connection = connection;
    }

    /**
     * The id the Peer has now; local Peers are renamed when the room gives us our id.
     */
    private String currentPeerId() {
        // Falls back to the id given at construction only when there is no Peer.
        return peer != null ? peer.peerId : peerId;
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
        // Only logged, on the calling thread, with no move to the PC thread.
        Logger.debug(TAG, "[PCO][onSignalingChange](" + currentPeerId() + ") " + newState + ".");
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        // The id is read inside the task, so a Peer renamed between the event and the task is
        // reported under its new id.
        connection.runOnPcThread(() -> {
            String id = currentPeerId();
            Logger.debug(TAG, "[PCO][onIceConnectionChange](" + id + ") " + newState + ".");
            // Once the connection is unavailable, only CLOSED still reaches the listener, so the
            // app can still see a Peer close during teardown.
            if (connection.isUnavailable() && newState != PeerConnection.IceConnectionState.CLOSED) {
                return;
            }
            SkylinkEventListener listener = connection.skylinkContext;
            switch (newState) {
                case NEW:
                    listener.onIceConnectionNew(id);
                    break;
                case CHECKING:
                    listener.onIceConnectionChecking(id);
                    break;
                case CONNECTED:
                    listener.onIceConnectionConnected(id);
                    // Only CONNECTED also notifies the Peer of pcAvailable; COMPLETED and the
                    // other states go to the listener alone.
                    peer.notifyEvent(Peer.Observer.Event.pcAvailable);
                    break;
                case COMPLETED:
                    listener.onIceConnectionCompleted(id);
                    break;
                case FAILED:
                    listener.onIceConnectionFailed(id);
                    break;
                case DISCONNECTED:
                    listener.onIceConnectionDisconnected(id);
                    break;
                case CLOSED:
                    listener.onIceConnectionClose(id);
                    break;
            }
        });
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        connection.runOnPcThread(() -> {
            String id = currentPeerId();
            // Gathering changes are dropped entirely once the connection is unavailable, with no
            // exception made for any state.
            if (connection.isUnavailable()) {
                return;
            }
            switch (newState) {
                case NEW:
                    connection.skylinkContext.onIceGatheringNew(id);
                    break;
                case GATHERING:
                    connection.skylinkContext.onIceGatheringGathering(id);
                    break;
                case COMPLETE:
                    connection.skylinkContext.onIceGatheringComplete(id);
                    break;
            }
        });
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        connection.runOnPcThread(() -> {
            String id = currentPeerId();
            // A null candidate is ignored, as is any candidate that arrives once the connection is
            // unavailable.
            if (connection.isUnavailable() || candidate == null) {
                return;
            }
            PeerManager peerManager = connection.peerService;
            if (peerManager.isLocalPeer(id)) {
                // The two local Peers are each other's remote end.
                String otherId = peerManager.isSelfPeerId(id) ? peerManager.getLoopbackPeerId()
                        : peerManager.getSelfPeerId();
                // A candidate gathered by the self Peer is added to the loopback Peer, and one
                // gathered by the loopback Peer to the self Peer; neither is sent over signaling.
                peerManager.addRemoteCandidate(otherId, candidate);
                return;
            }
            Logger.debug(TAG, "[PCO][onIceCandidate](" + id + ") Sending local candidate: " + candidate.sdp);
            // For a remote Peer, the candidate is sent with that Peer's current id as the target.
            CandidateUtils.sendCandidate(id, candidate, connection.connectionService);
        });
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
        connection.runOnPcThread(() -> {
            if (connection.isUnavailable()) {
                return;
            }
            Logger.debug(TAG, "[PCO][onTrack](" + currentPeerId() + ") Remote track on transceiver "
                    + transceiver.getMid() + ".");
            // The transceiver goes to the MediaManager together with this observer's Peer, which
            // is how the arriving media is tied to that Peer.
            connection.mediaManager.addTransceiver(transceiver, peer);
        });
    }
}
