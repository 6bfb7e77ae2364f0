package ads;

/** Stand-in: the ad SDK's request result value; only named. */
public final class ResultValue {
}
