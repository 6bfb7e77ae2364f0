package ads;

/** Stand-in: the ad SDK's settings a settings key is made for; only named. */
public final class AdSettings {
}
