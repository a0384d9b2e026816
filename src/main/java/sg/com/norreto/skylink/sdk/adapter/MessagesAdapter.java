/*
 * Ignores both peer-to-peer and server-relayed messages through empty bodies, letting a subclass
 * override only the message path it handles.
 */
package sg.com.norreto.skylink.sdk.adapter;

import sg.com.norreto.skylink.sdk.listener.MessagesListener;

/**
 * A no-op implementation of the {@link MessagesListener} interface.
 */
public class MessagesAdapter implements MessagesListener {

    @Override
    public void onReceiveP2PMessage(Object message, boolean isPrivate, Long timeStamp,
            String remotePeerId) {
    }

    @Override
    public void onReceiveServerMessage(Object message, boolean isPrivate, Long timeStamp,
            String remotePeerId) {
    }
}
