/*
 * Runnable that, when run, sends a group message for the SignalingMessageQueue it was built with,
 * through the static SignalingMessageQueue.sendGroupMessage.
 */
package app.signaling;

public class SessionTask implements Runnable {
    public final SignalingMessageQueue session;

    public SessionTask(SignalingMessageQueue session) {
        this.session = session;
    }

    @Override
    public void run() {
        SignalingMessageQueue.sendGroupMessage(this.session);
    }
}
