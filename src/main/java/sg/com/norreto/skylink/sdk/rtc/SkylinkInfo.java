package sg.com.norreto.skylink.sdk.rtc;

/**
 * Enum representing the various informational message that can be generated
 * in the Skylink SDK.
 * <p>
 * <br>
 * <p>
 * Each {@link SkylinkInfo} carries an informational code and a description
 * of what it represents.
 */

public enum SkylinkInfo implements SkylinkEvent {

    /**
     * Info codes run from 1 to 12 and overlap the SkylinkError codes (both enums use 1 and 2, for
     * example). A code therefore identifies an event only together with its enum type.
     */
    CAM_OPEN_FRONT(
            2,
            "A front camera has been successfully started or switched to."),

    CAM_OPEN_NON_FRONT(
            3,
            "A non front camera camera has been successfully started or switched to."),

    ROOM_DISCONNECT(
            4,
            "We have successfully disconnected from the room."),

    ROOM_DISCONNECT_PEER_LEFT(
            5,
            "Remote Peer has left the room."),

    ROOM_DISCONNECT_PEER_REMOVED(
            6,
            "Remote Peer has been removed from the room."),

    ROOM_RECONNECT(
            7,
            "We have been reconnected to the room."),

    /**
     * The permission names quoted in these descriptions appear verbatim in toString() output.
     */
    PERM_AUDIO_MIC(
            8,
            "Android runtime permission, " +
                    "\"android.permission.RECORD_AUDIO\" is required to record audio from our " +
                    "microphone. Sending of our audio to remote Peer(s) will " +
                    "ONLY be possible if this permission is granted."),

    PERM_VIDEO_CAM(
            9,
            "Android runtime permission, " +
                    "\"android.permission.CAMERA\" is required to record video from our " +
                    "camera. Sending of our camera video to remote Peer(s) will " +
                    "ONLY be possible if this permission is granted."),

    PERM_VIDEO_SCREEN(
            10,
            "Android requires permission from the user to record video from our device screen. " +
                    "Sending of our screen video to remote Peer(s) will ONLY be possible " +
                    "if this permission is granted."),

    PERM_STORAGE_READ(
            11,
            "Android runtime permission, " +
                    "\"android.permission.READ_EXTERNAL_STORAGE\" " +
                    "is required to read from device storage. Sending of files to remote Peer(s) " +
                    "will ONLY be possible if this permission is granted."),

    PERM_STORAGE_WRITE(
            12,
            "Android runtime permission, " +
                    "\"android.permission.WRITE_EXTERNAL_STORAGE\" " +
                    "is required to write to device storage. Receiving of files from remote " +
                    "Peer(s) will " +
                    "ONLY be possible if this permission is granted."),


    /**
     * GENERAL is declared last but carries code 1, so ordinal() and code differ for every constant
     * in this enum.
     */
    GENERAL(
            1,
            "A general information message."),;


    /**
     * Integer value representing the informational message.
     */
    public final int infoCode;
    /**
     * More details about the informational message.
     */
    public final String description;

    /**
     * Constructor for the enum object.
     */
    SkylinkInfo(int code, String description) {
        // Both fields are final and set only here.
        this.infoCode = code;
        this.description = description;
    }

    /**
     * Gets the informational code associated with the {@link SkylinkInfo}.
     *
     * @return The informational code.
     */
    public int getCode() {
        return infoCode;
    }

    /**
     * Gets a description of what the {@link SkylinkInfo} represents.
     *
     * @return Informational description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Generates a formatted string showing the constructs.
     */
    @Override
    public String toString() {
        // As in SkylinkError, the output depends on name(). PERM_AUDIO_MIC logs as
        // "[SkylinkInfo][PERM_AUDIO_MIC] 8: Android runtime permission, ...".
        return getLogString("[SkylinkInfo]", name());
    }

}
