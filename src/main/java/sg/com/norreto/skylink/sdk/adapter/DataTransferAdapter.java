package sg.com.norreto.skylink.sdk.adapter;

import sg.com.norreto.skylink.sdk.listener.DataTransferListener;

/**
 * A no-op implementation of the {@link DataTransferListener} interface.
 */
public class DataTransferAdapter implements DataTransferListener {

    /**
     * Received bytes are dropped; override to keep them.
     */
    @Override
    public void onReceiveData(byte[] data, String remotePeerId) {
    }
}
