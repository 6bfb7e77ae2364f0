package ads;

/** Stand-in: the ad SDK's page listener bound to the default executor; only named. */
public final class PageConfig {
}
