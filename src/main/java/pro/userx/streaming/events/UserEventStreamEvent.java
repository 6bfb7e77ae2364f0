/*
 * Writes an event that the app names, with an optional string-keyed data map, timed by the caller.
 */
package pro.userx.streaming.events;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEventStreamEvent extends BaseStreamEvent {

    private final String name;
    private final HashMap<String, Object> data;

    public UserEventStreamEvent(long timestamp, String name, HashMap<String, Object> data) {
        super(StreamEventType.USER_EVENT, timestamp);
        this.name = name;
        this.data = data;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jObj = getJsonObject();
        jObj.put("name", name);
        // Both a null and an empty map leave the data key out, so a name-only event writes just
        // type, time and name.
        if (data != null && !data.isEmpty()) {
            jObj.put("data", new JSONObject(data));
        }
        return jObj.toString();
    }
}
