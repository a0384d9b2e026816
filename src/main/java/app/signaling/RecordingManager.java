/*
 * Tracks server-side recording for an MCU room as a five-state machine guarded by stateLock.
 * startRecording and stopRecording send a request and move to a TRY state only when the message
 * goes out. The server's start and stop events then set RECORDING_STARTED or NOT_RECORDING, notify
 * the recording listener on the UI thread and forward to skylinkContext. A start is promoted to
 * IS_RECORDING by a one-shot timer 4000 ms later, and only IS_RECORDING allows a stop, giving the
 * cycle NOT_RECORDING, TRY_START_RECORDING, RECORDING_STARTED, IS_RECORDING, TRY_STOP_RECORDING
 * and back.
 */
package app.signaling;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class RecordingManager {
    public SkylinkConnection connection;
    public RecordingManager.RecordingState state;
    /**
     * Monitor taken by the start, stop and timer paths before they read or change state; each use
     * is bracketed by Utils.lockWaiting, lockAcquired and lockReleased.
     */
    public NamedValue stateLock;

    /**
     * Wraps the link as a JSON object under the key mixin and hands it to skylinkContext; tag and
     * inRoom only choose the log wording, e.g. inRoom true logs a Mixin video link.
     */
    public void sendVideoLink(String tag, String recordingId, String mixin, boolean inRoom) {
        String link = mixin;
        String msg = "Peer's (" + tag + ")";
        if (inRoom) {
            msg = "Mixin";
        }
        JSONObject jsonMixin = new JSONObject();
        try {
            jsonMixin.put("mixin", link);
            connection.skylinkContext.onReceivedRecordingMixin(recordingId, jsonMixin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("a.a.a.a.a.a.n3", "[SRS] Sent out " + msg + " video link. RecordingId: " + recordingId + ".");
    }

    public void onRecordingStart(final String recordingId) {
        // Captured on the calling thread and passed to the timer's lock helpers, because the timer
        // body runs on a different thread.
        final String threadTag = Utils.getThreadTag();
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);
            String startPrompt = "[SRS][onStart] Current state: " + state + ". RecordingId: " + recordingId + ".";
            String startLog;
            // A start event in any state other than TRY_START_RECORDING is logged as an error but
            // still adopted, so the local state follows the server.
            if (state != RecordingManager.RecordingState.TRY_START_RECORDING) {
                startLog = startPrompt + " Recording Server informed us that Recording has just started! This is unexpected and we're adjusting recording state to match.";
                Logger.error("a.a.a.a.a.a.n3", "[ERROR]" + startLog);
            } else {
                startLog = startPrompt + " We have started Recording!";
            }

            state = RecordingManager.RecordingState.RECORDING_STARTED;
            // Listener callbacks are posted to the UI thread, while the skylinkContext call below
            // runs on the current thread inside the lock.
            connection.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connection.getRecordingListener().onStartRecording(recordingId);
                }
            });

            connection.skylinkContext.onReceivedRecordingStart(recordingId);

            startLog += " Current state: " + state + ".";
            // A fresh one-thread scheduler per start event; the shutdown right after scheduling
            // still lets the delayed task run, as a ScheduledThreadPoolExecutor keeps delayed
            // tasks after shutdown by default, and then lets its thread end.
            final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    Utils.lockWaiting(stateLock, threadTag);
                    synchronized (stateLock) {
                        Utils.lockAcquired(stateLock, threadTag);
                        String updatePrompt = "[SRS][Recording] Current state: " + state + ". RecordingId: " + recordingId + ".";
                        String updateLog;
                        // The timer re-checks state: if a stop event or another start moved it
                        // away from RECORDING_STARTED within the 4000 ms, no promotion happens.
                        // Example: start event at 0 ms, stop event at 1500 ms sets NOT_RECORDING,
                        // and at 4000 ms the state stays NOT_RECORDING with an error log.
                        if (state != RecordingManager.RecordingState.RECORDING_STARTED) {
                            updateLog = updatePrompt + " This state is not appropriate to become "
                                    + RecordingManager.RecordingState.IS_RECORDING + ". Not updating state.";
                            Logger.error("a.a.a.a.a.a.n3", "[ERROR]" + updateLog);
                        } else {
                            // Only for recording started state do we update to full 'recording' state
                            state = RecordingManager.RecordingState.IS_RECORDING;
                            updateLog = updatePrompt + " We are able to stop recording from now onwards. Current state: " + state + ".";
                        }
                        Logger.debug("a.a.a.a.a.a.n3", updateLog);
                    }
                    Utils.lockReleased(stateLock, threadTag);
                }
            }, 4000, TimeUnit.MILLISECONDS);
            scheduler.shutdown();
            Logger.debug("a.a.a.a.a.a.n3", startLog + " Triggered timer to update state after 4000ms.");
        }
        Utils.lockReleased(stateLock);
    }

    public void onRecordingStop(final String recordingId) {
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);
            String sdkLog = "[SRS][onStop] Current state: " + state + ". RecordingId: " + recordingId + ".";
            // As with start, an unexpected stop event is logged as an error and the state is still
            // reset to NOT_RECORDING.
            if (state != RecordingManager.RecordingState.TRY_STOP_RECORDING) {
                sdkLog += " Recording Server informed us that Recording has just stopped! This is unexpected and we're adjusting recording state to match.";
                Logger.error("a.a.a.a.a.a.n3", "[ERROR]" + sdkLog);
            } else {
                sdkLog += " We have stopped Recording!";
            }
            state = RecordingManager.RecordingState.NOT_RECORDING;
            connection.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connection.getRecordingListener().onStopRecording(recordingId);
                }
            });
            sdkLog += " Current state: " + state + ".";
            connection.skylinkContext.onReceivedRecordingStop(recordingId);
            Logger.debug("a.a.a.a.a.a.n3", sdkLog);
        }
        Utils.lockReleased(stateLock);
    }

    public boolean startRecording(SkylinkCallback callback) {
        // Outside an MCU room the request fails before any lock is taken: skylinkContext is told,
        // and the callback, if given, gets SkylinkError.ERROR with the reason under
        // contextDescription.
        if (!connection.mcuRoom) {
            String errorInfo = "[SRS][startR]" + " Unable to start recording as we are not in MCU room!";
            Logger.debug("a.a.a.a.a.a.n3", errorInfo);
            Logger.error("a.a.a.a.a.a.n3", "[ERROR]" + errorInfo);
            connection.skylinkContext.onRecordingErrorNoMCU(null, true);
            if (callback != null) {
                HashMap<String, Object> details = new HashMap<>();
                details.put("contextDescription", errorInfo);
                callback.onError(SkylinkError.ERROR, details);
            }
            return false;
        }
        boolean started;
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);
            // tryStartRecording reads and writes state, so it runs inside the lock here.
            started = tryStartRecording("[SRS][startR]", callback);
        }
        Utils.lockReleased(stateLock);
        return started;
    }

    public boolean stopRecording(SkylinkCallback callback) {
        // Same MCU-room check as startRecording, reported with false as the second
        // onRecordingErrorNoMCU argument.
        if (!connection.mcuRoom) {
            String errorInfo = "[SRS][stopR]" + " Unable to stop recording as we are not in MCU room!";
            Logger.debug("a.a.a.a.a.a.n3", errorInfo);
            Logger.error("a.a.a.a.a.a.n3", "[ERROR]" + errorInfo);
            connection.skylinkContext.onRecordingErrorNoMCU(null, false);
            if (callback != null) {
                HashMap<String, Object> details = new HashMap<>();
                details.put("contextDescription", errorInfo);
                callback.onError(SkylinkError.ERROR, details);
            }
            return false;
        }
        boolean stopped;
        Utils.lockWaiting(stateLock);
        synchronized (stateLock) {
            Utils.lockAcquired(stateLock);
            stopped = tryStopRecording("[SRS][stopR]", callback);
        }
        Utils.lockReleased(stateLock);
        return stopped;
    }

    /**
     * State Transition Functions
     */
    public final boolean tryStartRecording(String tag, SkylinkCallback callback) {
        // Only allow in un-recording state
        String tryStartPrompt = tag + " Current state: " + state + ".";
        // Expects the caller to hold stateLock. Example: a second startRecording while in
        // TRY_START_RECORDING or IS_RECORDING returns false and reports the current state through
        // the callback, without sending anything.
        if (state != RecordingManager.RecordingState.NOT_RECORDING) {
            String errorInfo = tryStartPrompt + " This state is not appropriate to try start recording.";
            Logger.debug("a.a.a.a.a.a.n3", errorInfo);
            if (callback != null) {
                HashMap<String, Object> details = new HashMap<>();
                details.put("contextDescription", errorInfo);
                callback.onError(SkylinkError.ERROR, details);
            }
            return false;
        }
        boolean tried = false;
        // This method ensures we can only update state if sending message successfully
        if (CandidateUtils.sendStartRecording(connection.connectionService)) {
            state = RecordingManager.RecordingState.TRY_START_RECORDING;
            tried = true;
            tryStartPrompt += "Tried to start Recording. Current state: " + state + '.';
        } else {
            // On a failed send the state stays NOT_RECORDING, so a later startRecording can try
            // again.
            tryStartPrompt += "Tried to start Recording but failed to send Skylink recording message. Current state: " + state + '.';
            if (callback != null) {
                HashMap<String, Object> details = new HashMap<>();
                details.put("contextDescription", tryStartPrompt);
                callback.onError(SkylinkError.ERROR, details);
            }
        }
        Logger.debug("a.a.a.a.a.a.n3", tryStartPrompt);
        return tried;
    }

    public final boolean tryStopRecording(String tag, SkylinkCallback callback) {
        // Only allow to be tried to stop in recording mode, and only update state if sending message successfully
        String tryStopPrompt = tag + " Current state: " + state + ".";
        // Stop is refused in RECORDING_STARTED too, so during the 4000 ms after a start event
        // stopRecording returns false with a callback error.
        if (state != RecordingManager.RecordingState.IS_RECORDING) {
            String errorInfo = tryStopPrompt + " This state is not appropriate to try stop recording.";
            Logger.debug("a.a.a.a.a.a.n3", errorInfo);
            if (callback != null) {
                HashMap<String, Object> details = new HashMap<>();
                details.put("contextDescription", errorInfo);
                callback.onError(SkylinkError.ERROR, details);
            }
            return false;
        }
        boolean tried = false;

        if (CandidateUtils.sendStopRecording(connection.connectionService)) {
            // TRY_STOP_RECORDING then waits for onRecordingStop; a failed send leaves
            // IS_RECORDING, so the stop can be retried.
            state = RecordingManager.RecordingState.TRY_STOP_RECORDING;
            tried = true;
            tryStopPrompt += "Tried to stop Recording. Current state: " + state + '.';

        } else {
            tryStopPrompt += "Tried to stop Recording but failed to send Skylink recording message. Current state: " + state + '.';
            if (callback != null) {
                HashMap<String, Object> details = new HashMap<>();
                details.put("contextDescription", tryStopPrompt);
                callback.onError(SkylinkError.ERROR, details);
            }
        }
        Logger.debug("a.a.a.a.a.a.n3", tryStopPrompt);
        return tried;
    }

    /**
     * Event Listeners
     */
    public void onRecordingError(final String recordingId, final String error) {
        // Errors leave state unchanged; the listener receives them on the UI thread with the fixed
        // code 47, and they are also forwarded to skylinkContext and logged.
        connection.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connection.getRecordingListener().onReceiveRecordingError(47, error, recordingId);
            }
        });
        connection.skylinkContext.onReceivedRecordingError(recordingId, error);

        Logger.error("a.a.a.a.a.a.n3", "[SRS] Recording Error for recordingId: " + recordingId + " Error: " + error + ".");
    }


    public RecordingManager(SkylinkConnection skylinkConnection) {
        connection = skylinkConnection;
        // A new manager starts in NOT_RECORDING, the only state from which tryStartRecording
        // proceeds.
        state = RecordingState.NOT_RECORDING;
        stateLock = new NamedValue("RecordingState");
    }

    /**
     * States of one recording cycle; each TRY state means a request was sent and the matching
     * server event is awaited.
     */
    public enum RecordingState {
        NOT_RECORDING,
        TRY_START_RECORDING,
        RECORDING_STARTED,
        IS_RECORDING,
        TRY_STOP_RECORDING
    }
}
