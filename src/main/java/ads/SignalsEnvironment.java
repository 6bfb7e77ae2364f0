package ads;

import com.google.common.util.concurrent.ListeningExecutorService;

/**
 * Holds the two executors and the settings used when building signals.
 */
public final class SignalsEnvironment {
    public final ListeningExecutorService primaryKey;
    public final ListeningExecutorService secondaryKey;
    public final SignalSettings settings;

    public SignalsEnvironment(ListeningExecutorService executor, ListeningExecutorService executor2, SignalSettings signalSettings) {
        this.primaryKey = executor;
        this.secondaryKey = executor2;
        this.settings = signalSettings;
    }
}
