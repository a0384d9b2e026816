/*
 * Runs queued tasks one at a time on the UI thread, holding each task as currentTask until a
 * completion report arrives. offerTask enqueues, and pollQueue starts a task only when nothing is
 * running. onTaskDone, accepted only for the peer that last offered a task, either clears the task
 * or keeps it for another run until maxRetries attempts, then polls again. The Sync variants
 * serialize these steps on the queue's own monitor, which is reentrant, so onTaskDone's nested
 * pollQueueSync does not block.
 */
package app.signaling;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class SdpTaskQueue implements Named {
    public SkylinkConnection skylinkConnection;
    public String queueName;
    /**
     * Overwritten by each offerTask, so onTaskDone must name the peer of the latest offer, which
     * may differ from the peer whose task is running.
     */
    public String owner;
    public volatile Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    /**
     * Total runs allowed per task, counting the first; the default 1 means a failed task is
     * dropped without a retry.
     */
    public int maxRetries = 1;
    public volatile boolean running;
    public volatile int attempts;
    public volatile Runnable currentTask;

    public SdpTaskQueue(SkylinkConnection skylinkConnection, String queueName) {
        this.skylinkConnection = skylinkConnection;
        this.queueName = queueName;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void offerTask(Runnable task, String remotePeerId) {
        if (Utils.shouldAbortnLog("[SQ][offerTask]<" + SkylinkConnection.getThreadName() + "> ", "", SdpTaskQueue.class))
            return;
        owner = remotePeerId;
        pendingTasks.offer(task);
        Logger.debug("a.a.a.a.a.a.m3", "Added " + queueName + " runnable to qSkylink. Checking to see if can run task now...");
        pollQueueSync();
    }

    public void pollQueue() {
        if (Utils.shouldAbortnLog("[SQ][pollQ]<" + SkylinkConnection.getThreadName() + "> ", "", SdpTaskQueue.class))
            return;
        String tag = "a.a.a.a.a.a.m3";
        String s = "[pollQ] " + queueName;
        if (running) {
            Logger.debug(tag, s + " is still running, not polling qSkylink for now.");
            return;
        } else {
            s += " is not running...";
        }
        // A non-null currentTask here means its last run failed while under the retry limit, so it
        // is run again before anything new is taken.
        Runnable task = currentTask;
        if (task != null) {
            Logger.debug(tag, s + " and a currentTask was found. Repeating it.");
        } else {
            s += " and no currentTask was found...";
            task = pendingTasks.poll();
            if (task != null) {
                currentTask = task;
                Logger.debug(tag, s + " So running a new task from qSkylink now.");
            } else {
                Logger.debug(tag, s
                        + " and no task in qSkylink was found. Queue processing for " + queueName + " is stopping for now until new task is added.");
                return;
            }
        }
        // running stays true until onTaskDone clears it, which blocks further polls even after the
        // runnable has returned.
        running = true;
        attempts++;
        skylinkConnection.runOnUiThread(task);
    }
    public void pollQueueSync() {
        Utils.lockWaiting(this);
        synchronized (this) {
            Utils.lockAcquired(this);
            pollQueue();
        }
        Utils.lockReleased(this);
    }

    // Trigger the next task of the queue if the provided remotePeerId matches the owner of the queued tasks.
    public void onTaskDone(boolean success, String remotePeerId) {
        if ((owner == null) ? (remotePeerId == null) : owner.equals(remotePeerId)) {
            if (success) {
                currentTask = null;
                Logger.debug("a.a.a.a.a.a.m3", "[triggerQOnTaskDone] Task " + queueName + " was successful after " + attempts + " time(s).");
                attempts = 0;
            } else if (attempts < maxRetries) {
                Logger.debug("a.a.a.a.a.a.m3", "[triggerQOnTaskDone] " + queueName + " was not successful for " +
                        attempts + " time(s). Will be repeating it.");
            } else {
                currentTask = null;
                Logger.debug("a.a.a.a.a.a.m3", "[triggerQOnTaskDone] " + queueName + " was not successful for " +
                        attempts + " time(s), which is at our limit - " + maxRetries + " time(s). Discarding this task.");
                attempts = 0;
            }
            running = false;
            pollQueueSync();
        }
    }
    public void onTaskDoneSync(boolean success, String remotePeerId) {
        Utils.lockWaiting(this);
        synchronized (this) {
            Utils.lockAcquired(this);
            onTaskDone(success, remotePeerId);
        }
        Utils.lockReleased(this);
    }

    @Override
    public String getName() {
        return "SQ(" + queueName + ")(" + toString() + ")";
    }
}
