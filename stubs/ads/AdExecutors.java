package ads;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

/** Stand-in: the ad SDK's executors: primary runs work in the background, secondary delivers results in order. */
public final class AdExecutors {
    public static final ListeningExecutorService primary = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());
    public static final ListeningExecutorService secondary = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
}
