package ads;

import java.util.Set;
import java.util.function.Consumer;

/** Stand-in: the ad SDK's set of listeners, each bound to its executor (ExecutorBinding). */
public class ListenerSet {
    private final Set<ExecutorBinding> bindings;

    @SuppressWarnings("unchecked")
    public ListenerSet(Set set) {
        this.bindings = set;
    }

    /** Hands every listener to the action, each on its own executor. */
    @SuppressWarnings("unchecked")
    public final void dispatch(Object action) {
        for (ExecutorBinding binding : bindings) {
            binding.executor.execute(() -> ((Consumer<Object>) action).accept(binding.listener));
        }
    }
}
