package ads;

/** Stand-in: the ad SDK's monitor of signal collection; only named. */
public final class SignalsMonitor {
}
