/*
 * Wraps a SignalingClient.connect call, with a stored client and port, so that it can run as a
 * Runnable.
 */
package app.signaling;

public class IntCallTask implements Runnable {

    public final SignalingClient owner;
    public final Integer port;

    public IntCallTask( SignalingClient scc, Integer pp) {
        this.owner = scc;
        this.port = pp;
    }

    @Override
    public void run() {
        SignalingClient.connect( this.owner, this.port);
    }

}
