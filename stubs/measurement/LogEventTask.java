package measurement;

import android.os.Bundle;

/** Stand-in: the measurement SDK's task that logs one event with the default parameters. */
public final class LogEventTask implements Runnable {
    private final AnalyticsController controller;
    private final String origin;
    private final String name;
    private final Bundle params;

    public LogEventTask(AnalyticsController controller, String origin, String name, Bundle params) {
        this.controller = controller;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        controller.log(origin, name, params);
    }
}
