package ads;

import java.util.concurrent.Executor;

/** Stand-in: the ad SDK's pair of a listener and the executor it is called on. */
public final class ExecutorBinding {
    public final Object listener;
    public final Executor executor;

    public ExecutorBinding(Object listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
