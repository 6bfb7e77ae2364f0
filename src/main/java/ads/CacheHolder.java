/*
 * A mutable holder; store stays null until something assigns it.
 */
package ads;

import app.monitor.TimeSyncCache;

/**
 * Where the time-sync client keeps its cache store.
 */
public final class CacheHolder {
    public TimeSyncCache store;
}
