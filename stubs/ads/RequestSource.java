package ads;

/** Stand-in: the ad SDK's source of a request result; only named. */
public final class RequestSource {
}
