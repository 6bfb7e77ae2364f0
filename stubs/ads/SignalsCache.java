package ads;

/** Stand-in: the ad SDK's cache of collected signals; only named. */
public final class SignalsCache {
}
