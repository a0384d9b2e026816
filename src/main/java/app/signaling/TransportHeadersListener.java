/*
 * Hooks each new socket.io transport so that SignalingClient supplies its request headers and
 * SetCookieListener reads its response headers.
 */
package app.signaling;

import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

public class TransportHeadersListener implements Emitter.Listener {

    public final SignalingClient handler;

    public TransportHeadersListener(SignalingClient handler) {
        this.handler = handler;
    }

    @Override
    public void call(Object... objects) {
        // The event's first argument is cast to Transport, and any other type fails with
        // ClassCastException.
        Transport transport = (Transport) objects[0];
        transport
                .on(
                        "requestHeaders",
                        SignalingClient.createTransportListener(handler, transport)
                )
                .on(
                        "responseHeaders",
                        new SetCookieListener(handler, transport)
                );
    }
}
