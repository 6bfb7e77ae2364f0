package measurement;

import android.os.Bundle;

/** Stand-in: the measurement SDK's task that stores a conditional user property. */
public final class ConditionalLogTask implements Runnable {
    private final AnalyticsController controller;
    private final String origin;
    private final String name;
    private final Bundle params;
    private final boolean active;

    public ConditionalLogTask(AnalyticsController controller, String origin, String name, Bundle params, boolean active) {
        this.controller = controller;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.active = active;
    }

    @Override
    public void run() {
        Bundle property = new Bundle(params == null ? new Bundle() : params);
        property.putString("origin", origin);
        property.putString("name", name);
        property.putBoolean("active", active);
        synchronized (controller) {
            controller.conditionalProperties.add(property);
        }
    }
}
