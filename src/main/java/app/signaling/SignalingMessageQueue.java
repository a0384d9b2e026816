/*
 * Queues signaling messages between a sender id and a receiver id and sends them through a
 * MessageSender at a paced rate. processQueue takes the head of the queue under queueLock and
 * posts it to the UI handler, spacing the scheduled sends at least one second apart. After each
 * send it calls itself again, until the queue is empty. sendGroupMessage instead bundles
 * pendingLists into one "group" message and sends it with mark-as-sent, which also clears
 * pendingLists.
 */
package app.signaling;

import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class SignalingMessageQueue {
    public String senderId;
    public String receiverId;
    public MessageSender sender;
    public JSONObject groupMessage;
    public boolean isSending = false;
    public long lastSentTime = 0;
    /**
     * Time in epoch milliseconds at which the most recently posted message is due to run;
     * processQueue paces each new message against it.
     */
    public long lastScheduledTime = 0;
    public long lastReceivedTime = 0;
    /**
     * Messages collected for the next group send; set back to null by any mark-as-sent send.
     */
    public JSONArray pendingLists = null;
    public ArrayList<JSONObject> queue;
    public NamedValue queueLock;

    public static void sendGroupMessage(SignalingMessageQueue queue) {
        JSONObject message = null;
        JSONObject groupJson = new JSONObject();

        try {
            groupJson.put("type", "group");
            groupJson.put("lists", queue.pendingLists);
            groupJson.put("mid", queue.senderId);
            groupJson.put("rid", queue.receiverId);
            message = groupJson;
        } catch (JSONException e) {
            String notSentStr = "";
            for (int i = 0, j = queue.pendingLists.length(); i < j; i++) {
                try {
                    notSentStr += queue.pendingLists.get(i);
                } catch (JSONException e2) {
                    notSentStr += "Unable to print this message due to Exception: " + e2.getMessage() + "\n";
                }
            }
            String errorStr = "[ERROR:32] Some Server message could not be sent!"
                    + "\nMessages not sent:\n" + notSentStr
                    + "\nSIG_MSG_UNABLE_TO_CREATE_GROUP_JSON Exception:\n" + e.getMessage();
            Logger.error("a.a.a.a.a.a.s3", "[ERROR:32] Some Server message could not be sent!");
            Logger.debug("a.a.a.a.a.a.s3", errorStr);
        }

        queue.sendSignalingMessage(message, true);
    }

    public SignalingMessageQueue(MessageSender messageSender, String senderId, String receiverId) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.sender = messageSender;
        this.queue = new ArrayList<JSONObject>();
        this.queueLock = new NamedValue("RestartQueue");
    }

    public final void processQueue() {
        Utils.lockWaiting(queueLock);
        synchronized (queueLock) {
            Utils.lockAcquired(queueLock);
            // An empty queue ends the chain of self-rescheduling calls.
            if (queue.size() == 0) {
                return;
            }
            final JSONObject message = queue.remove(0);
            Handler handler = SkylinkConnection.uiHandler;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Sent without mark-as-sent, so lastSentTime and pendingLists stay as they
                    // are; the next queued message is scheduled afterwards.
                    sendQueuedMessage(SignalingMessageQueue.this, message, false);
                    processQueue();
                }
            };
            // Example: if the last message was scheduled for time 10,000 and it is now 10,300,
            // timeToWait is 700 and the new scheduled time is 11,000. If it is now 12,500,
            // timeToWait would be -1,500, so it is set to 0 and the scheduled time becomes the
            // current clock.
            long currentTime = System.currentTimeMillis();
            long timeToWait = 1000L -
                    (currentTime - lastScheduledTime);
            currentTime = currentTime + timeToWait;
            if (timeToWait < 0) {
                timeToWait = 0;
                currentTime = System.currentTimeMillis();
            }
            lastScheduledTime = currentTime;
            handler.postDelayed(runnable, timeToWait);
        }
        Utils.lockReleased(queueLock);
    }

    /**
     * This function send out a signaling message saved in queue with mark as sent option
     *
     * @param message : JSONObject of the message to be sent out
     * @param isSent  : if true, sent out with mark as sent
     */
    public static void sendQueuedMessage(SignalingMessageQueue queue, JSONObject message,
                                         boolean isSent) {
        queue.sendSignalingMessage(message, isSent);
    }

    /**
     * This function sends signaling message adept to use with handler.
     *
     * @param message            if null, nothing is sent
     * @param markAsSentAndClean if true, records the send time and clears the pending lists
     */
    public final void sendSignalingMessage(JSONObject message, boolean markAsSentAndClean) {
        if (message != null) {
            Logger.debug("a.a.a.a.a.a.s3", "[sendSignalingMessage] " + message.toString());
            sender.send(message.toString());
            if (markAsSentAndClean) {
                lastSentTime = System.currentTimeMillis();
            }
        }
        if (markAsSentAndClean) {
            pendingLists = null;
        }
    }
}
