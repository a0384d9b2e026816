/*
 * Decides whether signaling work for a peer should stop, based on the shared SkylinkConnection's
 * peer service, self peer and disconnect state. The constructor takes the connection singleton and
 * stores itself in the static instance, so the last checker built is the one reachable there.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

// Helper to make it cleaner to check for conditions to abort.
public class AbortChecker implements LogFilter {
    public SkylinkConnection connection;

    public static AbortChecker instance;

    public AbortChecker() {
        connection = SkylinkConnection.getInstance();
        instance = this;
    }

    /**
     * Returns null to carry on, or the given prefix plus an abort reason. The checks run in order,
     * so a missing peer service hides every later condition.
     */
    public String shouldAbort(String log, String peerId) {
        String initLog = log + "Aborting as ";
        if (connection.peerService == null) {
            log = initLog + "PeerManager does not exist!";
        } else if (connection.peerService.selfPeer == null) {
            log = initLog + "Self Peer does not exist!";
        } else if (!connection.peerService.isLocalPeer(peerId)
                && !connection.peerService.selfPeer.peerId.equals("SelfPeer")) {
            // In this branch a completed disconnect also aborts, while the later branch aborts
            // only during disconnecting.
            if (connection.isDisconnecting() || connection.isDisconnected()) {
                log = initLog + "SC is disconnecting or disconnected.";
            } else {
                log = null;
            }
        } else if (connection.isDisconnecting()) {
            log = initLog + "SC is disconnecting.";
        } else {
            log = null;
        }
        return log;
    }

    @Override
    public boolean shouldAbortnLog(String log, String peerId) {
        boolean shouldAbort;
        String logAbort = shouldAbort(log, peerId);
        if (logAbort != null) {
            Logger.debug("a.a.a.a.a.a.k2", logAbort);
            shouldAbort = true;
        } else {
            shouldAbort = false;
        }
        return shouldAbort;
    }
}
