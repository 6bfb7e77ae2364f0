package measurement;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Stand-in: the measurement SDK's controller. It keeps its state in memory, runs the queued tasks
 * on the given executor and writes each logged event to the log under tag "FA"; nothing is uploaded.
 */
public class AnalyticsController {
    public static final int MAX_USER_PROPERTIES = 25;

    final Executor worker;
    final String gmpAppId;
    /**
     * A fresh random UUID is made each time a controller is built and is never stored, whereas the
     * measurement SDK keeps one app instance id per install until analytics data is reset.
     */
    String appInstanceId = UUID.randomUUID().toString();
    String screenName;
    Bundle defaultParams = new Bundle();
    final Map<String, Object> userProperties = new HashMap<>();
    final List<Bundle> conditionalProperties = new ArrayList<>();

    public AnalyticsController(String gmpAppId, Executor worker) {
        this.gmpAppId = gmpAppId;
        this.worker = worker;
    }

    public void execute(Runnable task) {
        worker.execute(task);
    }

    public int getMaxUserProperties(String origin) {
        return MAX_USER_PROPERTIES;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public synchronized List getConditionalUserProperties(String origin, String namePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalProperties) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && property.getString("name").startsWith(namePrefix == null ? "" : namePrefix)) {
                found.add(property);
            }
        }
        return found;
    }

    /** Internal properties start with "_"; the user id is kept as "_id". */
    public synchronized Map getUserProperties(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        for (Map.Entry<String, Object> property : userProperties.entrySet()) {
            String name = property.getKey();
            if (name.startsWith(namePrefix == null ? "" : namePrefix) && (includeInternal || !name.startsWith("_"))) {
                found.put(name, property.getValue());
            }
        }
        return found;
    }

    synchronized void log(String origin, String name, Bundle params) {
        Bundle event = new Bundle(defaultParams);
        if (params != null) {
            event.putAll(params);
        }
        Log.v("FA", "Logging event: origin=" + origin + ", name=" + name + ", params=" + event);
    }
}
