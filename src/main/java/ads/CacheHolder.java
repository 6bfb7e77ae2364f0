package ads;

import app.monitor.EventMarker;

/**
 * Where the time-sync client keeps its cache store.
 */
public final class CacheHolder {
    public EventMarker store;
}
