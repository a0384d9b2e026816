/*
 * Defines the fixed set of error conditions the SDK can report, each constant pairing an integer
 * code with a human-readable message. The enum implements SkylinkEvent, so callers can treat
 * errors and informational events alike through getCode and getDescription. Codes are set
 * explicitly and do not follow declaration order, so ordinal() and errorCode differ for most
 * constants. Each constant's toString uses the interface's default getLogString, which builds a
 * log line from the constant's name, code and description.
 */
package sg.com.norreto.skylink.sdk.rtc;

/**
 * Enum representing the various errors that can occur, in the Skylink SDK or
 * otherwise.
 * <p>
 * <br>
 * <p>
 * Each {@link SkylinkError} carries an error code and a description of the
 * error condition.
 */

public enum SkylinkError implements SkylinkEvent {

    /**
     * Code 1 opens the data-send group; the three DATA_SEND constants use codes 1 to 3 and differ
     * only in the cause named by their messages.
     */
    DATA_SEND_FAILED(
            1,
            "Failed to send data to Peer!"),

    /**
     * The embedded "\n" means this description, and any log line built from it, spans two lines
     * when printed.
     */
    DATA_SEND_FAILED_SKYLINKCONFIG(
            2,
            "Failed to send data to Peer\n" +
                    "as SkylinkConfig does not have data transfer enabled!"),

    /**
     * Names Skylink Media Relay as the cause, unlike code 2, which blames the SkylinkConfig
     * setting.
     */
    DATA_SEND_FAILED_SMR(
            3,
            "Failed to send data to Peer as data sending is not supported " +
                    "with Skylink Media Relay!"),

    FILE_RECEIVE_FAILED(
            4,
            "Error receiving file from Peer!"),

    FILE_RECEIVE_REQUEST_FAILED_PERM(
            5,
            "Error receiving file from Peer due to OS Permission not given!"),

    /**
     * Code 97 sits among codes 4 to 8 in declaration order, so any lookup from a received code has
     * to match errorCode rather than rely on position or ordinal().
     */
    FILE_RECEIVE_REJECT_FAILED(
            97,
            "Error rejecting file from Peer!"),

    FILE_SEND_FAILED(
            8,
            "Error trying to send a file to Peer!"),

    FILE_SEND_REQUEST_FAILED(
            9,
            "Error trying to make a file send request to Peer!"),

    /**
     * Like code 2, the message contains a line break between its two clauses.
     */
    FILE_SEND_REQUEST_FAILED_SKYLINKCONFIG(
            10,
            "Failed to send file to Peer\n" +
                    "as SkylinkConfig does not have file transfer enabled!"),

    FILE_SEND_FAILED_PERM(
            11,
            "Error trying to send a file to Peer due to OS Permission not given!"),

    FILE_SEND_FAILED_SMR(
            12,
            "Failed to send file to Peer as file sending is not supported " +
                    "with Skylink Media Relay!"),

    MEDIA_CREATE_FAILED(
            13,
            "Failed to create local media!"),

    MEDIA_CREATE_FAILED_PERM(
            14,
            "Error creating media due to Android Permission not given!"),

    /**
     * Codes jump from 14 to 19 here; a new constant needs a code not already used here if the
     * codes are to stay distinct from one another.
     */
    MEDIA_CREATE_FAILED_FILE_OPEN(
            19,
            "Error creating video due to error opening video file!"),

    MEDIA_CREATE_FAILED_SCREEN_CAPTURE(
            20,
            "Error creating video due to error capturing the device screen!"),

    MEDIA_REMOVE_FAILED(
            27,
            "Failed to stop sending media to remote Peer!"),

    MEDIA_DESTROY_FAILED(
            28,
            "Failed to destroy local media!"),

    /**
     * The message itself names the accepted metadata types, String or JSONObject, and says remote
     * Peers will not get the metadata.
     */
    MEDIA_METADATA_ATTACH_FAILED(
            31,
            "Failed to process and attach metadata to local media! " +
                    "Metadata must be either a String or JSONObject. Remote Peer(s) " +
                    "will not receive this metadata."),

    MEDIA_STATE_CHANGE_FAILED(
            32,
            "Failed to change local media state!"),

    MEDIA_STATE_CHANGE_FAILED_CAMERA(
            36,
            "Failed to change local media state due to camera error!"),

    MEDIA_STATE_CHANGE_SEND_FAILED(
            37,
            "Failed to inform remote Peer that we have changed our local media!"),

    /**
     * A general camera failure with code 93, separate from the camera-specific state-change and
     * switch failures that use codes 36 and 40 to 45.
     */
    MEDIA_CAMERA_ERROR(
            93,
            "A camera error occured!"),

    MEDIA_CAMERA_SWITCH_FAILED(
            40,
            "Error switching camera!"),

    MEDIA_CAMERA_SWITCH_FAILED_VIDEO_NONE(
            42,
            "Error switching camera as we have not yet captured the video!"),

    MEDIA_CAMERA_SWITCH_FAILED_CAMERA(
            44,
            "Error switching camera due to camera error!"),

    MEDIA_CAMERA_SWITCH_FAILED_CAMERA_LESS_THAN_2(
            45,
            "Error switching camera as we have less than 2 cameras!"),

    /**
     * Code 43 is declared after 44 and 45, so declaration order does not follow code order within
     * the camera-switch group either.
     */
    MEDIA_CAMERA_SWITCH_FAILED_CAMERA_NOT(
            43,
            "Error switching camera as this video is not from a camera!"),

    /**
     * The decrypt and encrypt constants use codes 106 to 109, above most other groups but below
     * the stored-message codes that follow.
     */
    MESSAGE_DECRYPT_FAILED_SECRET_NO(
            106,
            "Failed to decrypt a message as no secret was found " +
                    "for the secretId specified by message!"),

    MESSAGE_DECRYPT_FAILED_SECRET_INCORRECT(
            107,
            "Failed to decrypt a message as secret specified by message was incorrect!"),

    MESSAGE_ENCRYPT_FAILED_ENCRYPT(
            108,
            "Failed to encrypt message due to encryption error!"),

    MESSAGE_ENCRYPT_FAILED_SECRET_NO(
            109,
            "Failed to encrypt message as no valid encryption secret was specified!"),

    /**
     * Code 110 is the catch-all for stored-message retrieval when none of the more specific codes
     * 111, 112 or 115 applies.
     */
    MESSAGE_STORED_GET_FAILED(
            110,
            "Failed to get message history. (General error when specific errors " +
                    "could not be found)."),

    MESSAGE_STORED_GET_FAILED_SERVER(
            111,
            "Failed to receive stored messages from server!"),

    MESSAGE_STORED_GET_FAILED_CONSOLE_SET_NOT(
            112,
            "Unable to get stored messages as Persistent Message has not been " +
                    "activated on Norreto console for current AppKey!"),

    MESSAGE_PERSIST_FAILED_CONSOLE_SET_NOT(
            113,
            "Failed to store message on Norreto server as Persistent Message has not been " +
                    "activated on Norreto console for current AppKey!"),

    MESSAGE_PERSIST_FAILED_SECURE_SET_NOT(
            114,
            "Failed to store message on Norreto server as Message was not specified as secure!"),

    /**
     * Unlike the other stored-message codes, this one reports that a fetch was skipped because an
     * earlier request is still pending, not that a fetch failed.
     */
    MESSAGE_STORED_GET_FAILED_REQUEST_EXISTING(
            115,
            "Not getting stored messages as there is an existing " +
                    "request that is pending results from server."),

    /**
     * The description lists the three accepted message types by their fully qualified class names.
     */
    MESSAGE_FORMAT_FAILED(
            116,
            "Can not process the format of the server message. " +
                    "Just accept message type as 'java.lang.String', 'org.json.JSONObject' or " +
                    "'org.json.JSONArray'."),

    MESSAGE_PERSIST_FAILED_BROADCAST_SET_NOT(
            117,
            "Failed to store message on Norreto server as Message was not specified " +
                    "as broadcast."),

    /**
     * Code 48 starts the peer group, whose codes range from 48 to 57 with 91 and 92 mixed in for
     * the remote offer and answer cases.
     */
    PEER_COMMUNICATION_P2P_SEND_FAILED_SKYLINKCONFIG(
            48,
            "Failed to send P2P message to remote peer as SkylinkConfig does not have P2P peer messaging enabled!"),

    PEER_CONNECT_FAILED_REFRESH_TRIED(
            52,
            "Unable to connect to remote Peer and we have stopped trying to automatically refresh connection with this Peer."),

    PEER_CONNECT_FAILED_OFFER_LOCAL(
            53,
            "Failed to connect with remote Peer due to error in processing local media details for our offer to connect!"),

    PEER_CONNECT_FAILED_ANSWER_LOCAL(
            54,
            "Failed to connect with remote Peer due to error in processing local media details for our response to connect!"),

    PEER_CONNECT_FAILED_OFFER_REMOTE(
            91,
            "Failed to connect with remote Peer due to error in processing remote media details for their offer to connect!"),

    PEER_CONNECT_FAILED_ANSWER_REMOTE(
            92,
            "Failed to connect with remote Peer due to error in processing remote media details for their response to connect!"),

    PEER_CONNECT_CANDIDATE_SEND_FAILED(
            55,
            "Failed to send potential candidate for local media connection point!"),

    PEER_USERINFO_RECEIVE_ERROR(
            56,
            "Error receiving UserInfo and userData from remote Peer!"),

    PEER_USERINFO_SEND_ERROR(
            57,
            "Error sending UserInfo and userData to remote Peer(s)!"),

    /**
     * Worded as a warning that disconnection may follow, unlike the other ROOM_REDIRECT constants,
     * which each report a failure to join or stay in the room.
     */
    ROOM_REDIRECT_FAST_MSG(
            73,
            "Warning! We may get disconnected from Skylink server as too many messages were sent to it over a short interval!"),

    ROOM_REDIRECT_LOCKED(
            74,
            "Unable to join the room as it is locked."),

    ROOM_REDIRECT_FULL(
            72,
            "Unable to join the room as it is already full."),

    ROOM_REDIRECT_DUPLICATED_LOGIN(
            70,
            "Unable to join the room as another login with the same credentials was detected!"),

    ROOM_REDIRECT_SERVER_ERROR(
            76,
            "Unable to join the room as an exception occurred on the Server."),

    ROOM_REDIRECT_VERIFICATION(
            78,
            "Unable to join the room as there was a problem with user verification."),

    ROOM_REDIRECT_EXPIRED(
            71,
            "Unable to join the room as it was a persistent room that has expired."),

    ROOM_REDIRECT_CLOSE(
            67,
            "Unable to join the room as it was a persistent room that has closed."),

    ROOM_REDIRECT_CLOSE_SOON(
            68,
            "Unable to join the room as it was a persistent room that was closing soon."),

    ROOM_REDIRECT_COMMUNICATION_RECEIVE_ERROR(
            69,
            "Unable to remain in the room due to error in reading server message!"),

    ROOM_REDIRECT_SEAT_QUOTA(
            75,
            "Unable to join the room as there was insufficient seat quota for this App Key."),

    ROOM_REDIRECT_UNKNOWN(
            77,
            "Unable to join the room due to an unknown error."),

    /**
     * The two disconnect codes, 58 and 59, split an unexpected error from a timeout.
     */
    ROOM_DISCONNECT_ERROR(
            58,
            "We have been disconnected from the room due to an unexpected error!"),

    ROOM_DISCONNECT_ERROR_TIMEOUT(
            59,
            "We have been disconnected from the room due to a timeout error."),

    ROOM_PEER_ALL_CONNECT_FAILED_ENTER(
            60,
            "Unable to connect with all remote Peers due to error in introducing ourselves."),

    ROOM_PEER_CONNECT_FAILED_WELCOME(
            61,
            "Failed to connect with remote Peer due to error in responding to remote Peer's introduction!"),

    ROOM_CONNECT_FAILED_JOIN_REQUEST(
            64,
            "Failed to connect to room due to error in making join room request!"),

    SERVER_COMMUNICATION_RECEIVE_FAILED(
            79,
            "Failed to read a server message!"),

    SERVER_COMMUNICATION_SEND_FAILED(
            80,
            "Failed to send a server message!"),

    SERVER_COMMUNICATION_RECEIVE_FAILED_ICE_SERVER(
            82,
            "Failed to read a server message regarding connectivity establishment facilities!"),

    /**
     * Code 63 covers failure of the initial connection to the server, while code 105 below covers
     * giving up after the reconnection limit.
     */
    ROOM_CONNECT_FAILED_SERVER(
            63,
            "Failed to connect to room due to error connecting to Skylink server!"),

    ROOM_CONNECT_RE_FAILED_SERVER(
            105,
            "Failed to reconnect to room after the maximum allowed reconnection attempt!"),

    /**
     * Code 94 reports an error sent by the server about the room connection, rather than a local
     * failure to connect.
     */
    ROOM_CONNECT_ERROR_SERVER(
            94,
            "Error regarding room connection received from Skylink server!"),

    STATS_GET_FAILED(
            87,
            "Failed to get requested stats!"),

    STATS_SET_FAILED(
            88,
            "Failed to set requested video resolution!"),

    /**
     * Codes 95 and 96 separate a feature that is unavailable in the current context from one the
     * current SDK version lacks.
     */
    FEATURE_NOT_AVAILABLE(
            95,
            "Failed to execute this method as this feature is not available in " +
                    "the current context!"),

    /**
     * Kept last among the specific errors, just before the general ERROR constant, which uses code
     * 0.
     */
    FEATURE_NOT_AVAILABLE_YET(
            96,
            "Failed to execute this method as this feature is not available in the " +
                    "current version of the SDK! It may be available in a newer version of the SDK."),

    /**
     * A general error message.
     */
    ERROR(0,
            "An error has occurred!");

    /**
     * Integer value representing the error.
     */
    public final int errorCode;
    /**
     * More detailed description of the error.
     */
    public final String description;

    /**
     * Constructor for SkylinkError enum value.
     */
    SkylinkError(int code, String description) {
        // Stored in a public final field, so the code is readable directly or through getCode and
        // is fixed once the constant is built.
        this.errorCode = code;
        // The description is likewise final and public, so getDescription and direct field reads
        // always return the same text.
        this.description = description;
    }

    /**
     * Gets the error code associated with the {@link SkylinkError}.
     *
     * @return The error code.
     */
    public int getCode() {
        // Satisfies SkylinkEvent.getCode, which getLogString calls to place the code between the
        // name and the description.
        return errorCode;
    }

    /**
     * Gets a description of  what the {@link SkylinkError} represents.
     *
     * @return Error description.
     */
    public String getDescription() {
        // Satisfies SkylinkEvent.getDescription; getLogString appends this text last in the log
        // line.
        return this.description;
    }

    /**
     * Generates a formatted string showing the Error constructs.
     */
    @Override
    public String toString() {
        // For DATA_SEND_FAILED this yields "[SkylinkError][DATA_SEND_FAILED] 1: Failed to send
        // data to Peer!", since getLogString appends the prefix, the bracketed name, the code, a
        // colon and the description in that order.
        return getLogString("[SkylinkError]", name());
    }
}
