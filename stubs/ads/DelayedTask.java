package ads;

import java.util.concurrent.ScheduledExecutorService;

/** Stand-in: the ad SDK's retry that waits delayMs on a scheduler. */
public final class DelayedTask {
    public final RetryPolicy policy;
    public final long delayMs;
    public final ScheduledExecutorService scheduler;

    public DelayedTask(RetryPolicy policy, long delayMs, ScheduledExecutorService scheduler) {
        this.policy = policy;
        this.delayMs = delayMs;
        this.scheduler = scheduler;
    }
}
