package ads;

/** Stand-in: the ad SDK's task list that runs a delayed task. */
public final class ScheduledTask extends TaskList {
    public final DelayedTask task;

    public ScheduledTask(DelayedTask task) {
        this.task = task;
    }
}
