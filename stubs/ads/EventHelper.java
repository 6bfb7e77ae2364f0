package ads;

/** Stand-in: the ad SDK's event helper that a forwarder makes for itself; nothing here calls into it. */
public final class EventHelper {
    public EventHelper(int kind, Object owner, int flags) {
    }
}
