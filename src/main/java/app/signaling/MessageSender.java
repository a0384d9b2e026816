package app.signaling;

/**
 * Message sender.
 *
 */
public interface MessageSender {

    /**
     * Send message out.
     * @param message String message contents
     */
    boolean send(String message);
}
