package ads;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Stand-in: the ad SDK's copy of Open Measurement's task queue: it runs its payload tasks one after another. */
public final class PayloadSource {
    private final ArrayDeque<PayloadTask> pending = new ArrayDeque<>();
    private final Executor executor;
    private PayloadTask running;

    public PayloadSource(Executor executor) {
        this.executor = executor;
    }

    public synchronized void submit(PayloadTask task) {
        pending.add(task);
        if (running == null) {
            runNext();
        }
    }

    synchronized void onTaskDone(PayloadTask task) {
        running = null;
        runNext();
    }

    @SuppressWarnings("deprecation")
    private void runNext() {
        running = pending.poll();
        if (running != null) {
            running.executeOnExecutor(executor);
        }
    }
}
