package ads;

import java.util.concurrent.Executors;

/** Stand-in: the ad SDK's executors: primary runs work in the background, secondary delivers results in order. */
public final class AdExecutors {
    public static final Executor primary = new Executor(Executors.newCachedThreadPool());
    public static final Executor secondary = new Executor(Executors.newSingleThreadExecutor());
}
