package tasks;

import ads.client.AdListener;
import ads.client.AdManager;
import ads.client.LiteAdManager;

/** Stand-in: the ad SDK's main-thread task that tells a lite manager's listener, as set when it runs, that a load failed. */
public final class DispatchRunnable implements Runnable {
    private final int errorCode;
    private final Object manager;

    public DispatchRunnable(int errorCode, Object manager) {
        this.errorCode = errorCode;
        this.manager = manager;
    }

    @Override
    public void run() {
        AdListener listener = manager instanceof LiteAdManager ? ((LiteAdManager) manager).adListener : ((AdManager) manager).adListener;
        if (listener != null) {
            listener.onAdFailedToLoad(errorCode);
        }
    }
}
