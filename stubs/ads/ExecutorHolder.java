package ads;

import java.util.concurrent.Executor;

/** Stand-in: the ad SDK's shared executors: callbacks run on the main thread, other work in the background. */
public final class ExecutorHolder {
    public static final Executor callbackExecutor = MainThread.handler::post;
    public static final SdkExecutor defaultExecutor = new SdkExecutor();
}
