package ads;

import com.google.common.util.concurrent.ForwardingListeningExecutorService;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutorService;

/** Stand-in: the ad SDK's executor service, a Guava listening decorator over a Java one. */
public final class Executor extends ForwardingListeningExecutorService {
    private final ListeningExecutorService delegate;

    public Executor(ExecutorService service) {
        this.delegate = MoreExecutors.listeningDecorator(service);
    }

    @Override
    protected ListeningExecutorService delegate() {
        return delegate;
    }
}
