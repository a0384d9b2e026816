package app.signaling;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;

import sg.com.norreto.skylink.sdk.rtc.DataChannelManager;
import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Manager that creates WebRTC PeerConnections for Peers and their offers and answers.
 *
 */
public class PeerConnectionManager {

    public PeerManager peers;
    public PeerConnectionHolder factoryHolder;

    public PeerConnectionManager(PeerManager peers)
    {
        this.peers = peers;
    }

    public void setPcShared(PeerConnectionHolder factory)
    {
        this.factoryHolder = factory;
    }

    /**
     * Add the ICE candidate to the Peer's PeerConnection and report the outcome.
     */
    public void processIceCandidate(IceCandidate candidate, Peer pc)
    {
        PeerConnection peerConnection = pc.peerConnection;
        String peerId = pc.peerId;
        // A peer without a PeerConnection or id is skipped without any listener callback.
        if (peerConnection == null || peerId == null) {
            return;
        }

        // The processing callback always fires before the add. After the add, exactly one of
        // success or failure follows.
        peers.peerListener.onIceCandidateProcessing(peerId, candidate);
        boolean addCandidate = peerConnection.addIceCandidate(candidate);
        if (addCandidate) {
            peers.peerListener.onIceCandidateProcessingSuccess(peerId, candidate);
        } else {
            peers.peerListener.onIceCandidateProcessingFailure(peerId, candidate);
        }
    }

    /**
     * Create WebRTC PeerConnection for the specified Peer.
     */
    public boolean addWebrtcP2PComponent(Peer peer, SkylinkConnection connection)
    {
        // When connection.isUnavailable() is true, no PeerConnection is created and false is returned.
        if(connection.isUnavailable())
        {
            return false;
        }
        String loggerPrefix = "[WPS][addWebrtcP2PComponent]<" +
                SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(loggerPrefix, "PC");


        String peerId = peer.peerId;
        Logger.debug("a.a.a.a.a.a.z3", loggerPrefix +
                "Starting method...");

        // Use the room's ICE servers, or a default STUN server for the self or loopback Peer.
        List<PeerConnection.IceServer> iceServers = connection.connectionService.roomParameters == null ?
                null : connection.connectionService.roomParameters.iceServers;
        // Only the self and loopback peers fall back to the single STUN server. Other peers pass a
        // null list when the room gives none.
        if((peer == peers.selfPeer || peer == peers.loopbackPeer) && iceServers == null)
        {
            iceServers = new ArrayList<PeerConnection.IceServer>();
            PeerConnection.TlsCertPolicy tlsCertPolicy = PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE;
            new ArrayList<String>().add(0, "stun:staging-turn.example");
            iceServers.add(new PeerConnection.IceServer("stun:staging-turn.example", "", "", tlsCertPolicy, ""));
        }
        PeerConnectionObserver observer = peer.pcObserver;
        // Create the PeerConnection.
        Logger.debug("a.a.a.a.a.a.z3", loggerPrefix +
                "Creating a WebRTC PeerConnection for Peer(" + peerId + ") with [ICE][Server](s): " +
                iceServers + "...");
        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(iceServers);
        config.enableDscp = true;
        config.enableDtlsSrtp = true;
        config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        config.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;
        DataChannelManager.prepareDataChannel(peer);
        // setPcShared must have been called first, since factoryHolder is dereferenced here.
        PeerConnection peerConnection = factoryHolder.getPcFactory().createPeerConnection(config, observer);
        if (peerConnection != null)
        {
            // Audio and video transceivers are added only for an MCU peer when connection.mcuRoom is
            // set.
            if(connection.mcuRoom && peers.isPeerIdMcu(peerId)) {
                // init RtpTransceiver of corresponding type.
                peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO);
                peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO);
            }
            // peer.peerConnection is set only on success. processIceCandidate and createOfferAnswer ignore
            // peers without it.
            peer.peerConnection = peerConnection;
            Logger.debug("a.a.a.a.a.a.z3", loggerPrefix +
                    "Created WebRTC PeerConnection for Peer \"" + peerId + "\".");
        }
        else
        {
            final String errorDetails = loggerPrefix +
                    "Failed to create WebRTC PeerConnection for Peer \"" + peerId + "\"!";

            Logger.debug("a.a.a.a.a.a.z3", errorDetails);
            // On failure the error goes to connection.httpService through SkylinkConnection.c, and false is
            // returned.
            SkylinkConnection.runOnScThread(() -> connection.httpService.sendSessionError(errorDetails, null, 0));
            return false;
        }
        return true;
    }

    /**
     * Create an offer or answer
     * @param peer target peer
     * @param isOffer create Offer or Answer
     */
    public void createOfferAnswer(Peer peer, boolean isOffer){
        String type;
        if(!isOffer){ type = "Answer";}
        else{ type = "Offer";}
        String peerId = peer.peerId;
        String loggerPrefix = "[createOfferAnswer] For Peer " + peerId + ": ";

        // There must an sdpObserver.
        PeerSdpObserver sdpObserver = peer.sdpObserver;
        if (sdpObserver == null) {
            Logger.debug("a.a.a.a.a.a.z3", loggerPrefix +
                    "Not creating " + type + " as sdpObserver does not exist!");
            return;
        }

        // There must be a PeerConnection.
        PeerConnection peerConnection = peer.peerConnection;
        if (peerConnection == null) {
            Logger.debug("a.a.a.a.a.a.z3", loggerPrefix +
                    "Not creating " + type + " as peerConnection does not exist!");
            return;
        }

        // This constraints object is shared by every peer, so any key added here must be removed
        // afterwards.
        MediaConstraints sdpMediaConstraints = factoryHolder.audioConstraints;
        MediaConstraints.KeyValuePair iceRestartConstraints = null;
        boolean isRestart = peer.isIceRestarting;
        // IceRestart applies only to offers, and only when peer.isIceRestarting is set.
        if (isRestart && isOffer) {
           iceRestartConstraints = new MediaConstraints.KeyValuePair("IceRestart", String.valueOf(isRestart));
            sdpMediaConstraints.mandatory.add(iceRestartConstraints);
        }

        if(isOffer) {
            // Create a remote candidate Q.
            peers.candidateQueues.remove(peerId);
            ArrayList<IceCandidate> newQ = new ArrayList<>();
            peers.candidateQueues.put(peerId, newQ);
            peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
            loggerPrefix += "Created a remote candidate Q and ";
        }else {
            // Create Answer.
            peerConnection.createAnswer(sdpObserver, sdpMediaConstraints);
        }
        // Removing the key again keeps later offers and answers from inheriting the ICE restart.
        if (iceRestartConstraints != null) {
            sdpMediaConstraints.mandatory.remove(iceRestartConstraints);
        }

        Logger.debug("a.a.a.a.a.a.z3", loggerPrefix + "created " + type + ".");
    }
}
