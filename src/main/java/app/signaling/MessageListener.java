/*
 * Callback that receives one signaling message as a raw string.
 */
package app.signaling;

public interface MessageListener {
    void onMessage(String message);
}
