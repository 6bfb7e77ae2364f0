package ads;

/** Stand-in: the ad SDK's timer a listener set is wrapped with; only named. */
public final class TimerProvider {
}
