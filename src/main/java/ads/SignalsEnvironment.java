/*
 * Immutable holder grouping a primary executor, a secondary executor and signal settings, all set
 * only by the constructor.
 */
package ads;

import com.google.common.util.concurrent.ListeningExecutorService;

public final class SignalsEnvironment {
    public final ListeningExecutorService primaryExecutor;
    public final ListeningExecutorService secondaryExecutor;
    public final SignalSettings settings;

    public SignalsEnvironment(ListeningExecutorService primaryExecutor, ListeningExecutorService secondaryExecutor, SignalSettings settings) {
        this.primaryExecutor = primaryExecutor;
        this.secondaryExecutor = secondaryExecutor;
        this.settings = settings;
    }
}
