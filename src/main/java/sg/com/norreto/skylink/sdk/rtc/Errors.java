/*
 * Maps integer error codes to fixed, human-readable messages. Named constants give some codes a
 * name, and getErrorString turns any code into its message through one switch, returning null for
 * codes with no case. Several codes (for example 12, 14, 16–18, 20–46 and 58) appear only as
 * literal case labels with no named constant. The constants and the switch labels must stay in
 * agreement. The class holds no state, so calls may happen in any order and from any thread.
 */
package sg.com.norreto.skylink.sdk.rtc;

/**
 * Class that contains all the different version of <code>ERROR</code> string and its error code.
 */
@Deprecated
public class Errors {

    /**
     * Redirect reasons use the contiguous range 0 through 10, each with its own join-failure
     * message. 10 is the catch-all unknown reason. A new reason needs a value that no named
     * constant or literal already uses as a case label, or the switch will not compile.
     */
    public static final int REDIRECT_REASON_FAST_MSG= 0;
    public static final int REDIRECT_REASON_LOCKED= 1;
    public static final int REDIRECT_REASON_ROOM_FULL= 2;
    public static final int REDIRECT_REASON_DUPLICATED_LOGIN= 3;
    public static final int REDIRECT_REASON_SERVER_ERROR = 4;
    public static final int REDIRECT_REASON_VERIFICATION = 5;
    public static final int REDIRECT_REASON_EXPIRED= 6;
    public static final int REDIRECT_REASON_ROOM_CLOSED= 7;
    public static final int REDIRECT_REASON_ROOM_TO_CLOSED= 8;
    public static final int REDIRECT_REASON_SEAT_QUOTA= 9;
    public static final int REDIRECT_REASON_UNKNOWN = 10;

    /**
     * Disconnect codes are not adjacent. 11 is the signaling-timeout disconnect and 15 the plain
     * disconnect, while 12 and 14 are messages reached only through literal case labels.
     */
    public static final int DISCONNECT_UNEXPECTED_ERROR = 11;
    public static final int DISCONNECT_FROM_ROOM = 15;

    /**
     * Codes in this group are out of numeric order (19, 50, 67, 13, then 49–53 and 68). The
     * numbers, not their position here, decide which message getErrorString picks. For example,
     * VIDEO_UNABLE_TO_SWITCH_CAMERA_ERROR is 13, so its case sits between the literal 12 and 14
     * labels in the switch.
     */
    public static final int DC_UNABLE_TO_SEND_FILE = 19;
    public static final int VIDEO_UNABLE_TO_START_CAMERA_ERROR = 50;
    public static final int MEDIA_UNABLE_TO_START_ERROR = 67;
    public static final int VIDEO_UNABLE_TO_SWITCH_CAMERA_ERROR= 13;
    public static final int AUDIO_UNABLE_TO_START_PERM = 49;
    public static final int VIDEO_UNABLE_TO_START_PERM = 51;
    public static final int DC_UNABLE_TO_SEND_FILE_PERM = 52;
    public static final int DC_UNABLE_TO_RECEIVE_FILE_PERM = 53;
    public static final int MEDIA_UNABLE_PROCESS_METADATA = 68;

    /**
     * 47, 48, 54 and 55 each have a message. Codes 56 and 57 fall between this group and the next
     * with no case, so looking them up yields null.
     */
    public static final int DC_UNABLE_TO_RECEIVE_FILE = 48;
    public static final int RECORDING_ERROR = 47;
    public static final int STATS_GET_TRANSFER_SPEED_ERROR = 54;
    public static final int STATS_GET_WEBRTC_STATS_ERROR = 55;

    /**
     * Peer-connection handshake codes 60, 61 and 62 have no case in getErrorString, so looking
     * them up returns null rather than a message.
     */
    public static final int PC_FAILED_CREATE_LOCAL_OFF_ANS = 60;
    public static final int PC_FAILED_SET_OFF_ANS = 61;
    public static final int PC_FAILED_ANSWER_ACK = 62;

    /**
     * Of the media stop and remove codes, only 64 (UNABLE_TO_REMOVE_MEDIA_ERROR) and 59
     * (VIDEO_UNABLE_TO_STOP_CAMERA_ERROR) have messages. 63, 65 and 66 reach the default branch
     * and give null.
     */
    public static final int UNABLE_TO_FIND_MEDIA_ERROR= 63;
    public static final int UNABLE_TO_REMOVE_MEDIA_ERROR = 64;
    public static final int VIDEO_UNABLE_TO_STOP_SCREEN_ERROR= 65;
    public static final int VIDEO_UNABLE_TO_STOP_VIDEO_ERROR= 66;
    public static final int VIDEO_UNABLE_TO_STOP_CAMERA_ERROR = 59;


    /**
     * Returns the fixed message for errorCode, or null when no case matches, including negative
     * values and codes above 68. The switch is a pure lookup with no side effects. For example,
     * getErrorString(2) matches REDIRECT_REASON_ROOM_FULL, assigns "Unable to join the room as it
     * is already full." and breaks out to return it. Callers must check for null before using the
     * string.
     */
    public static String getErrorString(int errorCode) {
        // Starting at null means any path that assigns nothing still returns null, the same value
        // the default branch sets.
        String errorMsgErrorString = null;

        switch (errorCode) {
            // The message states a limit of 16 messages per second. This method only reports it
            // and enforces nothing.
            case REDIRECT_REASON_FAST_MSG:
                errorMsgErrorString = "Too many messages were sent to the Skylink server over a short interval!\nSend no more than 16 messages in 1 second.";
                break;
            case REDIRECT_REASON_LOCKED:
                errorMsgErrorString = "Unable to join the room as it is locked.";
                break;
            case REDIRECT_REASON_ROOM_FULL:
                errorMsgErrorString = "Unable to join the room as it is already full.";
                break;
            case REDIRECT_REASON_DUPLICATED_LOGIN:
                errorMsgErrorString = "Unable to join the room as another login with the same credentials was detected.";
                break;
            case REDIRECT_REASON_SERVER_ERROR:
                errorMsgErrorString = "Unable to join the room as an exception occurred on the Server.";
                break;
            case REDIRECT_REASON_VERIFICATION:
                errorMsgErrorString = "Unable to join the room as there was a problem with user verification.";
                break;
            case REDIRECT_REASON_EXPIRED:
                errorMsgErrorString = "Unable to join the room as it was a persistent room that has expired.";
                break;
            case REDIRECT_REASON_ROOM_CLOSED:
                errorMsgErrorString = "Unable to join the room as it was a persistent room that has closed.";
                break;
            case REDIRECT_REASON_ROOM_TO_CLOSED:
                errorMsgErrorString = "Unable to join the room as it was a persistent room that was closing soon.";
                break;
            case REDIRECT_REASON_SEAT_QUOTA:
                errorMsgErrorString = "Unable to join the room as there was insufficient seat quota for this App Key.";
                break;
            case REDIRECT_REASON_UNKNOWN:
                errorMsgErrorString = "Unable to join the room due to an unknown error.";
                break;
            case DISCONNECT_UNEXPECTED_ERROR:
                errorMsgErrorString = "We have disconnected from the room due to Skylink server signaling timeout.";
                break;
            // Literal code with no named constant. Its value must stay distinct from every named
            // constant used as a case, or the switch will not compile.
            case 12:
                errorMsgErrorString = "Error in Skylink server signaling transport mechanism.";
                break;
            // This constant has the value 13, so its case sits between the literal 12 and 14
            // labels.
            case VIDEO_UNABLE_TO_SWITCH_CAMERA_ERROR:
                errorMsgErrorString = "Error switching camera!";
                break;
            case 14:
                errorMsgErrorString = "Room parameters could not be fetched.";
                break;
            case DISCONNECT_FROM_ROOM:
                errorMsgErrorString = "We have disconnected from the room.";
                break;
            // Codes 16, 17 and 18 are reached only through literal labels. 19 is the named
            // DC_UNABLE_TO_SEND_FILE case just below.
            case 16:
                errorMsgErrorString = "Unable to connect to Peer and we have stopped trying to automatically refresh connection with this Peer.";
                break;
            case 17:
                errorMsgErrorString = "Received an unknown P2P message type.";
                break;
            case 18:
                errorMsgErrorString = "Error creating P2P message for sending.";
                break;
            case DC_UNABLE_TO_SEND_FILE:
                errorMsgErrorString = "Error trying to send file to Peer!";
                break;
            // The literal labels 20 through 46 form an unbroken run. After it, the named constants
            // take over at 47.
            case 20:
                errorMsgErrorString = "Unable to connect with all remote Peers due to error in introducing ourselves.";
                break;
            case 21:
                errorMsgErrorString = "Failed to join room due to error in making join room request!";
                break;
            case 22:
                errorMsgErrorString = "Failed to send potential candidate for local media connection point!";
                break;
            case 23:
                errorMsgErrorString = "Failed to send local media details for our offer to connect with remote Peer!";
                break;
            case 24:
                errorMsgErrorString = "Failed to inform remote Peer that we have changed our local media!";
                break;
            case 25:
                errorMsgErrorString = "Unable to inform Peers that we have muted our video.";
                break;
            case 26:
                errorMsgErrorString = "Unable to remain in the room due to error in reading server message!";
                break;
            case 27:
                errorMsgErrorString = "Unable to complete/repair connection with Peer.";
                break;
            case 28:
                errorMsgErrorString = "Received a message not intended for us.";
                break;
            case 29:
                errorMsgErrorString = "Received a message of unknown type.";
                break;
            case 30:
                errorMsgErrorString = "Error in sending server message!";
                break;
            case 31:
                errorMsgErrorString = "Unable to connect to Peer(s) due to error in creating enter room message";
                break;
            case 32:
                errorMsgErrorString = "Unable to create a group Server message.";
                break;
            case 33:
                errorMsgErrorString = "Error processing Server message.";
                break;
            case 34:
                errorMsgErrorString = "Error while connecting to Skylink server, connection to room will not be possible!";
                break;
            case 35:
                errorMsgErrorString = "Unable to get required information of Room connecting to.";
                break;
            case 36:
                errorMsgErrorString = "Server reported error in connecting to Room.";
                break;
            case 37:
                errorMsgErrorString = "Unable to get Server information from Room.";
                break;
            case 38:
                errorMsgErrorString = "Error processing Room information.";
                break;
            case 39:
                errorMsgErrorString = "Unable to establish communication with Room and Peers due to bad Room information.";
                break;
            case 40:
                errorMsgErrorString = "Unable to get Server response for App and room information.";
                break;
            case 41:
                errorMsgErrorString = "Error in communication mechanism with Room and Peers.";
                break;
            case 42:
                errorMsgErrorString = "Unable to terminate connection with App server.";
                break;
            case 43:
                errorMsgErrorString = "Unable to refresh connection with a Peer.";
                break;
            case 44:
                errorMsgErrorString = "Error receiving UserInfo from remote Peer!";
                break;
            case 45:
                errorMsgErrorString = "Error sending UserInfo to remote Peer(s)!";
                break;
            case 46:
                errorMsgErrorString = "A NULL Exception was received.";
                break;
            case RECORDING_ERROR:
                errorMsgErrorString = "An error was encountered in Recording.";
                break;
            case DC_UNABLE_TO_RECEIVE_FILE:
                errorMsgErrorString = "Error receiving file from Peer!";
                break;
            case AUDIO_UNABLE_TO_START_PERM:
                errorMsgErrorString = "Error starting audio due to Android Permission not given!";
                break;
            case VIDEO_UNABLE_TO_START_CAMERA_ERROR:
                errorMsgErrorString = "Error starting video due to camera error!";
                break;
            case VIDEO_UNABLE_TO_START_PERM:
                errorMsgErrorString = "Error starting video due to Android Permission not given!";
                break;
            case DC_UNABLE_TO_SEND_FILE_PERM:
                errorMsgErrorString = "Error trying to send a file to Peer due to Android Permission not given!";
                break;
            case DC_UNABLE_TO_RECEIVE_FILE_PERM:
                errorMsgErrorString = "Error receiving file from Peer due to Android Permission not given!";
                break;
            case STATS_GET_TRANSFER_SPEED_ERROR:
                errorMsgErrorString = "Failed to get transfer speed(s) for specified media!";
                break;
            case STATS_GET_WEBRTC_STATS_ERROR:
                errorMsgErrorString = "Unable to get WebRTC stats for specified media.";
                break;
            // Literal 58 has no named constant. It is the only code between 55 and 59 with a
            // message.
            case 58:
                errorMsgErrorString = "Unable to start video due to an internal SkylinkConnection error opening the video stream!";
                break;
            case VIDEO_UNABLE_TO_STOP_CAMERA_ERROR:
                errorMsgErrorString = "Error stopping video!";
                break;
            case UNABLE_TO_REMOVE_MEDIA_ERROR:
                errorMsgErrorString = "Failed to stop sending media to remote Peer!";
                break;
            // 67 and 68 are the highest codes with messages. Any larger code falls to the default
            // branch.
            case MEDIA_UNABLE_TO_START_ERROR:
                errorMsgErrorString = "Failed to create local media!";
                break;
            case MEDIA_UNABLE_PROCESS_METADATA:
                errorMsgErrorString = "Unable to process media's metadata";
                break;
            // Reassigns null, the same as the initial value. Callers can recognise an unknown code
            // only by this null.
            default:
                errorMsgErrorString = null;
                break;
        }
        return errorMsgErrorString;
    }
}
