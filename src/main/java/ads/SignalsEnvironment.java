package ads;

/**
 * Holds the two executors and the settings used when building signals.
 */
public final class SignalsEnvironment {
    public final FutureExecutor primaryKey;
    public final FutureExecutor secondaryKey;
    public final SignalSettings settings;

    public SignalsEnvironment(Executor executor, Executor executor2, SignalSettings signalSettings) {
        this.primaryKey = executor;
        this.secondaryKey = executor2;
        this.settings = signalSettings;
    }
}
