package ads;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** Stand-in: the ad SDK's app-wide Dagger component: the context, one scheduler, signal monitors and the signals cache. */
public final class AdsComponent {
    public final ContextHolder appModule;
    public final ContextSource contextSource;
    public final Provider scheduledExecutorProvider = DoubleCheck.provider((Provider<ScheduledExecutorService>) Executors::newSingleThreadScheduledExecutor);
    public final Provider monitorProvider = (Provider<SignalsMonitor>) SignalsMonitor::new;
    public final Provider signalsCacheProvider = DoubleCheck.provider((Provider<SignalsCache>) SignalsCache::new);

    public AdsComponent(Context context) {
        this.appModule = new ContextHolder(context);
        this.contextSource = new ContextSource(context);
    }
}
