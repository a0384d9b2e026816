/*
 * Keeps a PeriodicTask repeating: on each run, if the owner is due, it schedules a new runner
 * after the owner's interval and stores that handle in owner.scheduledTask; otherwise the chain
 * stops.
 */
package app.signaling;

public class TaskRunner implements Runnable {
    public final PeriodicTask owner;

    public TaskRunner(PeriodicTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Schedule the next run for the owner
        if (PeriodicTask.isDue(owner)) {
            TaskRunner nextRunner = new TaskRunner(owner);
            owner.scheduledTask = owner.scheduler.schedule(nextRunner, owner.interval);
        }
    }
}
