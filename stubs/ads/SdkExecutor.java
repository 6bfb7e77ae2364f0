package ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in: the ad SDK's background executor, a pool whose idle threads end. */
public final class SdkExecutor implements Executor {
    private final Executor pool = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
