package app.signaling;

/**
 * Wraps sendGroupMessage for one session so it can run as a Runnable.
 */
public class SessionTask implements Runnable {
    public final MediaSession session;

    public SessionTask(MediaSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        MediaSession.sendGroupMessage(this.session);
    }
}
