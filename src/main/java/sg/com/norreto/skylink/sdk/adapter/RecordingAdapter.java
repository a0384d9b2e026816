package sg.com.norreto.skylink.sdk.adapter;

import sg.com.norreto.skylink.sdk.listener.RecordingListener;

/**
 * A no-op implementation of the {@link RecordingListener} interface.
 */
public class RecordingAdapter implements RecordingListener {

    /**
     * Recording has started.
     */
    @Override
    public void onStartRecording(String id) {
    }

    /**
     * Recording has stopped.
     */
    @Override
    public void onStopRecording(String id) {
    }

    /**
     * An error occurred during recording.
     */
    @Override
    public void onReceiveRecordingError(int errCode, String id, String error) {
    }
}
