package sg.com.norreto.skylink.sdk.listener;

/**
 * Listener implementing this interface allows the App to incept on
 * SkylinkRecording states.
 */
public interface RecordingListener {
    /**
     * Recording has started.
     */
    void onStartRecording(String id);

    /**
     * Recording has stopped.
     */
    void onStopRecording(String id);

    /**
     * An error occurred during recording.
     */
    void onReceiveRecordingError(int errCode, String id, String error);
}
