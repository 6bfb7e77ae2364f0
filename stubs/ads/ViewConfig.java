package ads;

/** Stand-in: the ad SDK's view listener bound to the default executor; only named. */
public final class ViewConfig {
}
