package ads;

/** Stand-in: the ad SDK's ad listener bound to the default executor; only named. */
public final class AdConfig {
}
