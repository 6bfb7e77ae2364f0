package ads;

/** Stand-in: the ad SDK's HTTP settings: the ';'-separated host suffixes whose ad requests get signals (none by default). */
public final class HttpFlags {
    public static final ConfigFlag signalsHostSuffixes = ConfigFlag.ofString("signals_host_suffixes", "");
}
