package ads;

/** Stand-in: the ad SDK's task that reports an error on its executor. */
public final class ErrorTask {
    public final SdkExecutor executor;
    public final AdError error;

    public ErrorTask(SdkExecutor executor, AdError error) {
        this.executor = executor;
        this.error = error;
    }
}
