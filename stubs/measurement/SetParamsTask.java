package measurement;

import android.os.Bundle;

/**
 * Stand-in: the measurement SDK's task that with kind 0 sets the default event parameters from a
 * Bundle and with kind 1 answers the cached app instance id into a ResultHolder.
 */
public final class SetParamsTask implements Runnable {
    private final AnalyticsController controller;
    private final Object arg;
    private final int kind;

    public SetParamsTask(AnalyticsController controller, Object arg, int kind) {
        this.controller = controller;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (controller) {
            if (kind == 1) {
                ((ResultHolder) arg).set(controller.appInstanceId);
            } else {
                controller.defaultParams = arg == null ? new Bundle() : new Bundle((Bundle) arg);
            }
        }
    }
}
