package support;

/** Stand-in: the ad SDK's disk cache handed to the offline signals service; only named. */
public final class CacheStore {
}
