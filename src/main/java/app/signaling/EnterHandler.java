package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.UserInfo;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Handler for receiving "enter" message from server.
 */
public class EnterHandler implements Runnable {

    public final PeerManager service;
    public final ChannelHandle weightProvider;
    public final String peerId;
    public final String mcuId;
    public final UserInfo userInfo;

    public EnterHandler(PeerManager service, ChannelHandle weightProvider, String peerId,
                        String mcuId, UserInfo userInfo) {
        this.service = service;
        this.weightProvider = weightProvider;
        this.peerId = peerId;
        this.mcuId = mcuId;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        if (service.connection.isUnavailable()) {
            return;
        }

        // Signaling State Check: [PC]
        // Figure out which weight we have with this peer
        final String logPrefix = "[SPS][recvEnter]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(logPrefix, "PC");
        // isSelfWeight is the inverse of isOurWeightHigher; it is passed to createPeer and to
        // initialiseHealthChecker.
        long weight = weightProvider.getWeight();
        boolean isOurWeightHigher = service.isHigherWeight(weight, null);
        boolean isSelfWeight = !isOurWeightHigher;
        String receivedPeerId = peerId;

        // Special handling for MCU, when the MCU uses a given Peer Id
        // in place of the MCU's Peer Id.
        if (service.connection.mcuRoom &&
                service.connection.peerService.getMcuPeer() != null) {
            if (mcuId != null && !mcuId.equals("") &&
                    peerId.equalsIgnoreCase("mcu")) {
                receivedPeerId = mcuId;
            }
        }

        Logger.debug("a.a.a.a.a.a.j3", logPrefix
                + "Received enter\" from Peer " + receivedPeerId + ".");
        Peer peer = service.getPeer(receivedPeerId);
        boolean hasPeer = peer != null;
        if (!hasPeer) {
            // Signaling State Check: [MT]
            // NOTE: Peer Handling
            // Either we create a Peer or not since this is a new "enter"
            peer = service.newPeer(
                    receivedPeerId, isSelfWeight, weightProvider, userInfo);
            if (peer == null) {
                String log = logPrefix + "Discarding \"enter\" for Peer (" + receivedPeerId + ")";
                Logger.debug("a.a.a.a.a.a.j3",
                        log + " due to Peer number limit.");
                return;
            }
        } else if (!service.connection.mcuRoom) {
            // Signaling State Check: [MT]
            // NOTE: Peer Handling
            // Should be rejecting "enter"s from Peers that we already have.
            Logger.debug("a.a.a.a.a.a.j3", logPrefix + "Not sending \"welcome\" Peer "
                    + receivedPeerId + " already exists in our PeerPool!");
            return;
        } else {
            Logger.debug("a.a.a.a.a.a.j3", logPrefix + "WARNING: We might have also received"
                    + " for Peer " + receivedPeerId + " an entry in the streamIdMap of"
                    + " MCU \"answer\" as there is an existing Peer!");
        }

        NamedValue handshakeLock = peer.handshakeLock;
        Utils.lockWaiting(handshakeLock);
        // The idle check and the move to GOT_ENTER happen under the peer's handshake lock. Another
        // handler for the same peer therefore cannot slip between them.
        synchronized (handshakeLock) {
            Utils.lockAcquired(handshakeLock);

            // Signaling State Check: [MT]
            // NOTE: Peer Handling
            // Only important for Peers that we already have
            if (hasPeer) {
                peer.initialiseHealthChecker(isSelfWeight);

                // Set new information
                peer.peerInfo = weightProvider;
                peer.userInfo = userInfo;

                Logger.debug("a.a.a.a.a.a.j3", logPrefix + "Updated existing Peer with new info.");
            }

            // Ensure state is suitable before replying
            Peer.HandshakeState state = peer.handshakeState;
            boolean isIdle = PeerManager.isInitialState(service, state);
            // Any non-idle handshake state drops this "enter" and leaves the peer as it is.
            if (!isIdle) {
                Logger.debug("a.a.a.a.a.a.j3", logPrefix + "Ignoring this \"enter\" as ConnectionState "
                        + state + " with Peer " + userInfo.getUserData() + " (" + receivedPeerId
                        + ") is not suitable for that!");
                return;
            }

            peer.setHandshakeState(Peer.HandshakeState.GOT_ENTER);

            // In an MCU room only the MCU itself is welcomed. Other peers stay in GOT_ENTER.
            if (service.connection.mcuRoom && !service.isPeerIdMcu(receivedPeerId)) {
                return;
            }
            service.sendWelcome(receivedPeerId);
        }
        Utils.lockReleased(handshakeLock);
    }
}
