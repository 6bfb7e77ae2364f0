package measurement;

import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in: the measurement SDK's task that clears the collected data and starts a new app
 * instance id.
 */
public final class ResetDataTask implements Runnable {
    private final AnalyticsController controller;

    public ResetDataTask(AnalyticsController controller, String origin, int kind) {
        this.controller = controller;
    }

    @Override
    public void run() {
        synchronized (controller) {
            controller.userProperties.clear();
            controller.conditionalProperties.clear();
            controller.defaultParams = new Bundle();
            controller.appInstanceId = UUID.randomUUID().toString();
        }
    }
}
