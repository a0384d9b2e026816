/*
 * Runnable that asks the PeerManager whether a peer needs renegotiation and, if it does, starts a
 * restart for that peer, writing a log line into the shared result array.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.Peer;

public class RenegotiationTask implements Runnable {
	public final PeerManager manager;
	
	public final Peer peer;
	public final String peerId;
	public final String[] result;
	public final String logPrefix;
	
	public RenegotiationTask(PeerManager manager, Peer peer, String peerId, String[] result, String logPrefix) {
		this.manager = manager;
		
		this.peer = peer;
		this.peerId = peerId;
		this.result = result;
		this.logPrefix = logPrefix;
	}
	
	@Override
	public void run() {
        boolean isRenegotiationNeeded = manager.isRenegotiationNeeded(peer);
        if (isRenegotiationNeeded) {
            // If sendRestart returns false, result[0] keeps its earlier value and nothing is
            // logged.
            if (manager.sendRestart(peerId, false, null)) {
                result[0] = logPrefix + "Renegotiation required and successfully initiated.";
                Logger.debug("a.a.a.a.a.a.j3", result[0]);
            }
        } else {
            result[0] = logPrefix + "Renegotiation not required.";
            Logger.debug("a.a.a.a.a.a.j3", result[0]);
        }
	}
}
