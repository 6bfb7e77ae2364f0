/*
 * A Runnable that sets up the TimeSyncClient singleton and then calls initialize. The setup is the
 * host from SdkCore, a 4000 ms connect timeout, a 3000 ms read timeout and a new TimeSyncStore for
 * the application. With clearCache it first removes three cached time keys from that store.
 * Analytics.onTimeSynced runs on both the success and the error path, so listeners are told the
 * sync ended either way.
 */
package app.monitor;

import ads.CacheHolder;

import android.app.Application;

import pro.userx.SdkCore;

public final class TimeSyncTask implements Runnable {
    public final boolean clearCache;

    public TimeSyncTask(boolean clearCache) {
        this.clearCache = clearCache;
    }

    @Override
    public final void run() {
        try {
            UserXLog.logInfoTagged("TimerHelper", "syncTime start");
            long start = System.currentTimeMillis();
            Application application = UserXSdk.getApplication();
            TimeSyncClient client = TimeSyncClient.instance;
            String host = SdkCore.getTimeServerHost();
            // Each field is written under the client's monitor, including the static timeouts and
            // cache holder.
            synchronized (client) {
                client.host = host;
            }
            synchronized (client) {
                TimeSyncClient.connectTimeoutMs = 4000;
            }
            CacheHolder cacheHolder;
            synchronized (client) {
                // cacheHolder is kept so that the clearCache step below reads the store that was
                // just installed.
                cacheHolder = TimeSyncClient.cacheHolder;
                cacheHolder.store = new TimeSyncStore(application);
            }
            synchronized (client) {
                TimeSyncClient.readTimeoutMs = 3000;
            }
            if (clearCache) {
                final TimeSyncCache store = cacheHolder.store;
                if (store != null) {
                    TimeSyncStore timeSyncStore = (TimeSyncStore) store;
                    // apply writes asynchronously, but the in-memory preferences change at once,
                    // so initialize no longer sees these keys.
                    timeSyncStore.preferences.edit().remove("cached_boot_time").apply();
                    timeSyncStore.preferences.edit().remove("cached_device_uptime").apply();
                    timeSyncStore.preferences.edit().remove("cached_sntp_time").apply();
                }
            }
            client.initialize();
            // The time covers the setup steps and initialize together.
            long elapsed = System.currentTimeMillis() - start;
            Analytics.onTimeSynced();
            UserXLog.logInfoTagged("TimerHelper", "syncTime finished, processingTime: " + elapsed);
        } catch (Exception e) {
            Analytics.onTimeSynced();
            UserXLog.logErrorTagged("TimerHelper", "syncTime error, msg: " + e.getMessage());
        }
    }
}
