package sg.com.norreto.skylink.sdk.rtc;

/**
 * Raised inside the SDK when a step cannot be completed, with a description of why.
 */
public class SkylinkException extends Exception {
    public SkylinkException(String message) {
        super(message);
    }
}
