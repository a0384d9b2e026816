package app.signaling;

/**
 * Helper class to retrieve info messages for Info Codes.
 *
 */
@Deprecated
@SuppressWarnings("deprecation")
public class InfoCodes {

    /**
     * Codes are matched by value in getInfoString, so changing a number changes which message
     * callers get. The permission codes use a separate range starting at 1000.
     */
    public static final int GENERAL = 0;
    public static final int SKYLINKCONIFG_DATA_NEEDED = 1;
    public static final int SKYLINKCONIFG_FILE_NEEDED = 2;
    public static final int SKYLINKCONIFG_PEER_MSG_NEEDED = 3;
    /**
     * Existing comments on these constants repeat the wording returned by getInfoString.
     */
    public static final int CAM_SWITCH_FRONT = 4;			// Front camera has been successfully switched to.
    public static final int CAM_SWITCH_NON_FRONT = 5;		// Another, non front camera has been successfully switched to.
    public static final int MEDIA_ALL = 6;
    public static final int MEDIA_AUDIO = 7;
    public static final int MEDIA_VIDEO = 8;
    public static final int MEDIA_DIRECTION_BOTH = 9;		// Both sending & receiving of media streams to/from remote Peer(s).
    public static final int MEDIA_DIRECTION_SEND = 10;		// Media direction: Sending, i.e. uploading of our media stream to remote Peer(s).
    public static final int MEDIA_DIRECTION_RECV = 11;		// Media direction: Receiving, i.e. downloading of remote Peer's media stream.
    public static final int PERM_AUDIO_MIC_OLD = 1000;		// Android runtime permission to get audio from microphone.
    public static final int PERM_VIDEO_CAM_OLD = 1001;		// Android runtime permission to get video from camera.
    public static final int PERM_STORAGE_READ_OLD = 1002;	// Android runtime permission to read from device storage.
    public static final int PERM_STORAGE_WRITE_OLD = 1003;	// Android runtime permission to write to device storage.
    public static final int PERM_VIDEO_SCREEN_OLD = 1004;	// Android requires permission from user to get video from device screen.

    /**
     * Returns the message for a code. For any code not listed it returns null, so callers must
     * handle null.
     */
    public static String getInfoString(int code) {
        String info;
        switch (code) {
            case GENERAL:
                info = "A general information message.";
                break;
            case SKYLINKCONIFG_DATA_NEEDED:
                info = "An action could not be performed as it required SkylinkConfig to have data transfer to be enabled.";
                break;
            case SKYLINKCONIFG_FILE_NEEDED:
                info = "An action could not be performed as it required SkylinkConfig to have file transfer to be enabled.";
                break;
            case SKYLINKCONIFG_PEER_MSG_NEEDED:
                info = "An action could not be performed as it required SkylinkConfig to have peer messaging enabled.";
                break;
            case CAM_SWITCH_FRONT:
                info = "The camera has been successfully started using (or switched to) the front camera.";
                break;
            case CAM_SWITCH_NON_FRONT:
                info = "The camera has been successfully started using (or switched to) a non front camera.";
                break;
            // The media type codes return a bare noun, not a full sentence like the other codes.
            case MEDIA_ALL:
                info = "All media types";
                break;
            case MEDIA_AUDIO:
                info = "Audio";
                break;
            case MEDIA_VIDEO:
                info = "Video";
                break;
            // Each media direction message starts with "Media direction:" so it can be shown on
            // its own.
            case MEDIA_DIRECTION_BOTH:
                info = "Media direction: Both sending & receiving of media streams to/from remote Peer(s).";
                break;
            case MEDIA_DIRECTION_SEND:
                info = "Media direction: Sending, i.e. uploading of our media stream to remote Peer(s).";
                break;
            case MEDIA_DIRECTION_RECV:
                info = "Media direction: Receiving, i.e. downloading of remote Peer's media stream.";
                break;
            // The permission messages quote the exact Android permission name and say which send
            // or receive feature depends on it.
            case PERM_AUDIO_MIC_OLD:
                info = "Android runtime permission, \"android.permission.RECORD_AUDIO\" is required to record audio from our " +
                        "microphone. Sending of our audio to remote Peer(s) will ONLY be possible if this permission is granted.";
                break;
            case PERM_VIDEO_CAM_OLD:
                info = "Android runtime permission, \"android.permission.CAMERA\" is required to record video from our " +
                        "camera. Sending of our camera video to remote Peer(s) will ONLY be possible if this permission is granted.";
                break;
            case PERM_STORAGE_READ_OLD:
                info = "Android runtime permission, \"android.permission.READ_EXTERNAL_STORAGE\" is required to read from device " +
                        "storage. Sending of files to remote Peer(s) will ONLY be possible if this permission is granted.";
                break;
            case PERM_STORAGE_WRITE_OLD:
                info = "Android runtime permission, \"android.permission.WRITE_EXTERNAL_STORAGE\" is required to write to device " +
                        "storage. Receiving of files from remote Peer(s) will ONLY be possible if this permission is granted.";
                break;
            // The screen code names no permission string, because its message describes a user
            // prompt instead of a runtime permission.
            case PERM_VIDEO_SCREEN_OLD:
                info = "Android requires permission from the user to record video from our device screen. " +
                    "Sending of our screen video to remote Peer(s) will ONLY be possible if this permission is granted.";
                break;
            // Unknown codes fall through to null and are not logged.
            default:
                info = null;
        }
        return info;
    }
}
