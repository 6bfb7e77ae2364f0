package ads;

/** Stand-in: the ad SDK's copy of ExoPlayer's MediaPeriodId; only its identity counts. */
public final class PeriodKey {
}
