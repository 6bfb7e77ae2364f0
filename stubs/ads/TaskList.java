package ads;

/** Stand-in: the ad SDK's scheduled-task list; version counts its format. */
public abstract class TaskList {
    public static int version = 1;
}
