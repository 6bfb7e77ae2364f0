package ads;

/** Stand-in: the ad SDK's settings for its scheduled task: off by default, and its delay in milliseconds. */
public final class AdFlags {
    public static final BooleanFlag scheduledTaskEnabled = new BooleanFlag("scheduled_task_enabled", false);
    public static final IntFlag scheduledTaskDelay = new IntFlag("scheduled_task_delay_ms", 0);
}
