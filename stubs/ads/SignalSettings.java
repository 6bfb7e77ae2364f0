package ads;

/** Stand-in: the ad SDK's settings for building signals; only named. */
public final class SignalSettings {
}
