/*
 * Acts as a timeout for a stored-messages request: if the countdown ends while the
 * MessageProcessor's callback is still pending, it reports a server failure to the listener and
 * clears that callback.
 */
package app.signaling;

import android.os.CountDownTimer;

import java.util.HashMap;

import org.json.JSONArray;

import sg.com.norreto.skylink.sdk.rtc.SkylinkError;

public class StoredMessageTimer extends CountDownTimer {
    public final MessageProcessor handler;

    public StoredMessageTimer(MessageProcessor messageProcessor,
                       long maxTime,
                       long increment) {
        super(maxTime, increment);
        this.handler = messageProcessor;
    }

    /**
     * Only the final expiry matters, so ticks do nothing.
     */
    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        // A null callback means the request was already answered or cleared, so expiry does
        // nothing.
        if (handler.storedMessagesCallback != null) {
            final SkylinkError error = SkylinkError.MESSAGE_STORED_GET_FAILED_SERVER;
            Logger.error(MessageProcessor.logTag, error.getDescription());
            final HashMap<SkylinkError, JSONArray> errorMap = new HashMap<>();
            // The error maps to an empty array, and the message list passed is null.
            errorMap.put(error, new JSONArray());
            handler.listener.onStoredMessageObtained(null,
                    errorMap,
                    handler.storedMessagesCallback);
            // Clearing the callback stops a second report for the same request.
            handler.storedMessagesCallback = null;
        }
    }
}
