/*
 * Passes Peer.Observer callbacks on to the PeerManager's peerListener. After a stable handshake
 * with a remote peer, it either replays an offer buffered while an answer acknowledgement was
 * awaited, or schedules a renegotiation check on the connection's PC thread.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.Peer;

public class PeerEventRelay implements Peer.Observer {
	public final PeerManager manager;
	
	public PeerEventRelay(PeerManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onHandshakeGotEnterWelcome(String peerId)
    {
        manager.peerListener.onHandshakeGotEnterWelcome(peerId);
    }
	
	@Override
	public void onUserDataUpdated(String peerId, Object oldUserData)
    {
        manager.peerListener.onUserDataUpdated(peerId, oldUserData);
    }
	
	@Override
	public void onHandshakeStable(String peerId, boolean explicitWantsNegoRetry, boolean isAnswer)
    {
        String logMessage = "[SPS][Peer][Obs][HSS][On][Stable](" + peerId + ") ";
        Peer peer = manager.getPeer(peerId);
        if (peer == null)
        {
            Logger.debug("a.a.a.a.a.a.j3", logMessage + "Not doing anything as Peer is unavailable.");
            return;
        }

        manager.peerListener.onHandshakeStable(peerId, explicitWantsNegoRetry, isAnswer);

        if (manager.isLocalPeer(peerId))
        {
            Logger.debug("a.a.a.a.a.a.j3", logMessage + "Not doing anything for local Peer.");
            return;
        }

        PeerEntry peerEntry = peer.bufferedOffer;
        if(peerEntry != null) {
            peer.bufferedOffer = null;
            Logger.debug("a.a.a.a.a.a.j3", logMessage + "Found buffered offer (received while waiting for answerAck). Processing it like a new offer.");
            manager.handleRemoteOfferAnswer(peerEntry.label, peerEntry.key, true, peerEntry.info, peerEntry.active);
            return;
        }

        Logger.debug("a.a.a.a.a.a.j3", logMessage + "No buffered offer (received while waiting for answerAck).");
        // Single-element array that lets RenegotiationTask report its outcome message through a
        // shared reference.
        String[] result = new String[1];
        String renegotiationPeerId = peer.peerId;
        String renegotiationLog = "[SPS][Renego][ifNeeded](" + renegotiationPeerId + ") ";
        manager.connection.runOnPcThread(new RenegotiationTask(manager, peer, renegotiationPeerId, result, renegotiationLog));
    }
}
