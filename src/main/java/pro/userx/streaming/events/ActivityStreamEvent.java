/*
 * An ACTIVITY stream event carries an id and a lifecycle phase. It serializes to a JSON string
 * built on the base object from getJsonObject.
 */
package pro.userx.streaming.events;

import android.text.TextUtils;

import app.monitor.LifecycleState;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityStreamEvent extends BaseStreamEvent {

    private final String id;
    private final LifecycleState phase;

    public ActivityStreamEvent(long timestamp, String id, LifecycleState phase) {
        super(StreamEventType.ACTIVITY, timestamp);
        this.id = id;
        this.phase = phase;
    }

    public String getId() {
        return id;
    }

    public LifecycleState getPhase() {
        return phase;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jObj = getJsonObject();
        // TextUtils.isEmpty treats null and "" alike, so either leaves "id" out. The phase is
        // always written by enum name, so a null phase throws.
        if (!TextUtils.isEmpty(id)) {
            jObj.put("id", id);
        }
        jObj.put("phase", phase.name());
        return jObj.toString();
    }
}
