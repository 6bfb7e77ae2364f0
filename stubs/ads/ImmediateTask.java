package ads;

/** Stand-in: the ad SDK's task list with nothing scheduled. */
public final class ImmediateTask extends TaskList {
    public static final ImmediateTask EMPTY = new ImmediateTask();
}
