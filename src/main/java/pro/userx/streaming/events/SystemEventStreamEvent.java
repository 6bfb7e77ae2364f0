/*
 * Writes a system event's name and, when one is given, its data map as a nested JSON object, timed
 * by the caller.
 */
package pro.userx.streaming.events;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemEventStreamEvent extends BaseStreamEvent {

    private final String event;
    private final Map data;

    public SystemEventStreamEvent(long timestamp, String event, Map data) {
        super(StreamEventType.SYSTEM_EVENT, timestamp);
        this.event = event;
        this.data = data;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jObj = getJsonObject();
        jObj.put("event", event);
        // A null map, as with USER_EVENTS_LIMIT, leaves the data out.
        if (data != null) {
            // Unlike a user event, an empty map is still written here, as {}.
            jObj.put("data", new JSONObject(data));
        }
        return jObj.toString();
    }
}
