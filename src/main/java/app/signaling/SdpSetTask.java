/*
 * Holds the arguments of one setOfferAnswer call so the peer's SDP queue can run it later; when
 * run, it only posts an SdpApplyRunnable to the PC thread, where the description is actually set.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.Peer;

public class SdpSetTask implements Runnable {

    public final PeerManager peerManager;

    public final String sdp;
    public final Peer peer;
    public final boolean isOffer;
    public final boolean isRemote;

    public SdpSetTask(PeerManager peerManager, String sdp, Peer peer, boolean isOffer,
                      boolean isRemote) {
        this.peerManager = peerManager;
        this.sdp = sdp;
        this.peer = peer;
        this.isOffer = isOffer;
        this.isRemote = isRemote;
    }

    @Override
    public void run() {
        peerManager.connection.runOnPcThread(new SdpApplyRunnable(this));
    }
}
