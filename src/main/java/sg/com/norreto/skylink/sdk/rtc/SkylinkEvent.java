package sg.com.norreto.skylink.sdk.rtc;

public interface SkylinkEvent {

    /**
     * Interface fields are implicitly public static final, so this is a shared constant 0. Neither
     * enum returns it from getCode().
     */
    int code = 0;

    /**
     * Information to define context of Event.
     */
    String CONTEXT_DESCRIPTION = "contextDescription";

    /**
     * Id of Remote Peer entity associated with Event info.
     */
    String REMOTE_PEER_ID = "remotePeerId";

    /**
     * Id of Media entity associated with Event info.
     */
    String MEDIA_ID = "mediaId";

    int getCode();

    String getDescription();

    /**
     * Builds prefix + "[name] " + code + ": " + description, e.g. "[SkylinkInfo][GENERAL] 1: A
     * general information message.".
     */
    default String getLogString(String prefix, String name) {

        StringBuilder result = new StringBuilder();
        result.append(prefix);

        // Add SkylinkEvent enum name
        result.append("[")
                .append(name)
                .append("] ");

        // Add SkylinkEvent code
        result.append(getCode())
                .append(": ");

        // Add SkylinkEvent description from each Enum object
        result.append(getDescription());

        return result.toString();
    }
}
