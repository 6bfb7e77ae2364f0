package ads;

/** Stand-in: the ad SDK's retry policy, run on its executor. */
public final class RetryPolicy {
    public final SdkExecutor executor;

    public RetryPolicy(SdkExecutor executor) {
        this.executor = executor;
    }
}
