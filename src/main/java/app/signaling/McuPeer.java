/*
 * Peer standing for the MCU, which passes its own state changes on to the peers in the
 * connection's peer service and maps transceiver mids to remote peer ids. Handshake states other
 * than CREATED, GOT_ENTER and GOT_WELCOME are copied to each peer under that peer's handshakeLock.
 * Restart and ICE-restart flags are copied without locking, and only when sentToMcu is false. The
 * static observer moves a peer straight to STABLE after enter or welcome when its config neither
 * sends nor receives audio or video.
 */
package app.signaling;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class McuPeer extends Peer {
    /**
     * Keyed by transceiver mid, valued by remote peer id; read through
     * getRemotePeerByTransceiverMid.
     */
    public Map<String, String> transceiverMidToPeer = new ConcurrentHashMap<>();

    public McuPeer(String remotePeerId) {
        super(remotePeerId);
    }

    public static String getLogTag() {
        return "a.a.a.a.a.a.o";
    }

    @Override
    public void setHandshakeState(Peer.HandshakeState handshakeState) {
        super.setHandshakeState(handshakeState);
        Logger.debug("a.a.a.a.a.a.o", "[Mcu][HSS][Set] Set handshakeState " + handshakeState + " in MCU peer, now to set for remote Peer(s), if any.");
        if (handshakeState != Peer.HandshakeState.CREATED && handshakeState != Peer.HandshakeState.GOT_ENTER && handshakeState != Peer.HandshakeState.GOT_WELCOME) {
            for (Peer peer : skylinkConnection.peerService.getPeers()) {
                String remotePeerId = peer.peerId;
                NamedValue handshakeLock = peer.handshakeLock;
                // Each peer is updated inside its own handshakeLock, so this loop cannot change a
                // peer's state while another thread holds that lock; the Utils calls bracket the
                // block in waiting, acquired, released order.
                Utils.lockWaiting(handshakeLock);
                synchronized (handshakeLock) {
                    Utils.lockAcquired(handshakeLock);
                    peer.setHandshakeState(handshakeState);
                    Logger.debug("a.a.a.a.a.a.o", "[Mcu][HSS][Set] Set handshakeState " + handshakeState + " in peer " + remotePeerId + ".");
                }
                Utils.lockReleased(handshakeLock);
            }
        }
    }

    @Override
    public void setRestarting(boolean restarting, boolean sentToMcu) {
        // Sets the inherited field directly rather than calling the superclass setter.
        isRestarting = restarting;
        Logger.debug("a.a.a.a.a.a.o", "[Mcu][Restart][Set] Set restarting " + restarting + " in MCU peer.");
        // When sentToMcu is true only the MCU peer's flag changes; the loops below therefore
        // always pass sentToMcu as false to the peers.
        if (sentToMcu) {
            Logger.debug("a.a.a.a.a.a.o", "[Mcu][Restart][Set] Not set for remote Peer(s) as this is just after restart.");
            return;
        }
        for (Peer peer : skylinkConnection.peerService.getPeers()) {
            String remotePeerId = peer.peerId;
            peer.setRestarting(restarting, sentToMcu);
            Logger.debug("a.a.a.a.a.a.o", "[Mcu][Restart][Set] Set restarting " + restarting + " in peer " + remotePeerId + ".");
        }
    }

    @Override
    public void setIceRestarting(boolean iceRestarting, boolean sentToMcu) {
        isIceRestarting = iceRestarting;
        Logger.debug("a.a.a.a.a.a.o", "[Mcu][Restart][ICE][Set] Set iceRestart " + iceRestarting + " in MCU peer.");
        if (sentToMcu) {
            Logger.debug("a.a.a.a.a.a.o", "[Mcu][Restart][ICE][Set] Not set for remote Peer(s) as this is just after restart.");
            return;
        }
        // Set restart as well for all peers connected
        for (Peer peer : skylinkConnection.peerService.getPeers()) {
            String remotePeerId = peer.peerId;
            peer.setIceRestarting(iceRestarting, sentToMcu);
            Logger.debug("a.a.a.a.a.a.o", "[Mcu][Restart][ICE][Set] Set iceRestarting " + iceRestarting + " in peer " + remotePeerId + ".");
        }
    }

    public static Peer.Observer createObserver() {
        return new Peer.Observer() {
            @Override
            public void onHandshakeGotEnterWelcome(String remotePeerId) {
                String logTag = "[Mcu][Peer][Obs][HSS][EnterWel]";
                String log = logTag + " Got \"enter\"\\\"welcome\" for remote Peer (" + remotePeerId + ").";
                Logger.debug(McuPeer.getLogTag(), log);

                // Get SkylinkConfig, if its not true for audio or video, then sets peer to stable.
                SkylinkConnection connection = SkylinkConnection.getInstance();
                Peer peer = connection.peerService.getPeer(remotePeerId);
                SkylinkConfig config = connection.getConfig(remotePeerId);
                // If we don't send or receive any audio or video, we should be normal from here on out.
                if (!config.hasAudioSend() && !config.hasAudioReceive()
                        && !config.hasVideoSend() && !config.hasVideoReceive()) {
                    NamedValue handshakeLock = peer.handshakeLock;
                    Utils.lockWaiting(handshakeLock);
                    // Takes the peer's handshakeLock in the same way as setHandshakeState, so both
                    // paths serialize on it.
                    synchronized (handshakeLock) {
                        Utils.lockAcquired(handshakeLock);
                        peer.setHandshakeState(Peer.HandshakeState.STABLE);
                        Logger.debug("a.a.a.a.a.a.o", logTag + " Set Peer (" + remotePeerId + ") to STABLE as we do not send nor receive any A/V stream with it.");
                    }
                    Utils.lockReleased(handshakeLock);
                } else {
                    String msg = logTag + " NOT setting Peer (" + remotePeerId + ") to STABLE as we DO send or receive A/V stream with it.";
                    Logger.debug("a.a.a.a.a.a.o", msg);
                }
            }

            @Override
            public void onHandshakeStable(String remotePeerId, boolean hasMCU, boolean paginated) {
            }
        };
    }

    public String getRemotePeerByTransceiverMid(String mid) {
        String remotePeerId = null;
        // ConcurrentHashMap.get throws on a null key, so a null mid returns null before any
        // lookup; an empty map also yields null.
        if (mid != null && transceiverMidToPeer != null && transceiverMidToPeer.size() != 0) {
            remotePeerId = transceiverMidToPeer.get(mid);
        }
        return remotePeerId;
    }
}
