package app.signaling;

import java.util.concurrent.ScheduledFuture;

import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Health checker of one Peer. Every interval it looks at the Peer's handshake; when the handshake
 * has been stuck (Peer.handshakeWaitLong) and we are the offerer, it asks for a restart. Checks
 * run on the SC thread; future is always the latest scheduled check or restart, so cancelling it
 * stops the checker.
 */
public class PeriodicTask {

    private static final String TAG = "a.a.a.a.a.a.l";

    public final String peerId;
    public final SkylinkConnection connection;
    /** Time between checks, in milliseconds. */
    public long interval = 10000L;
    public String role;
    public final Scheduler scheduler = new Scheduler();
    public volatile ScheduledFuture<?> future;
    public ScheduledFuture<?> restartTimer;
    public ScheduledFuture<?> scheduledTask;

    /**
     * Schedules on the SC thread and remembers the result as the task's future.
     */
    public class Scheduler {
        public ScheduledFuture<?> schedule(Runnable runnable, long delayMs) {
            future = connection.runOnScThreadDelayed(runnable, delayMs);
            return future;
        }
    }

    public PeriodicTask(String peerId, SkylinkConnection connection) {
        this.peerId = peerId;
        this.connection = connection;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * One check. Returns false (no further checks) once the Peer is gone, disposing, or has a new
     * checker.
     */
    public static boolean isDue(PeriodicTask task) {
        PeerManager peerManager = task.connection.peerService;
        Peer peer = peerManager == null ? null : peerManager.getPeer(task.peerId);
        if (peer == null || peer.healthChecker != task || peer.handshakeState == Peer.HandshakeState.DISPOSING) {
            return false;
        }
        if ("offerer".equals(task.role) && peer.handshakeWaitLong && !peerManager.isLocalPeer(task.peerId)) {
            Logger.debug(TAG, "[HC][tryRestart] Handshake with Peer \"" + task.peerId + "\" is stuck at "
                    + peer.handshakeState + ", restarting it.");
            task.future = task.connection.runOnScThreadDelayed(
                    () -> peerManager.sendRestart(task.peerId, false, null), 0L);
        }
        return true;
    }
}
