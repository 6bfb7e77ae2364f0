/*
 * Wraps one log message with the time the caller gives, adding only the message key to the common
 * type and time.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

public class LogStreamEvent extends BaseStreamEvent {

    private final String message;

    public LogStreamEvent(long timestamp, String message) {
        super(StreamEventType.LOG, timestamp);
        this.message = message;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jObj = getJsonObject();
        jObj.put("message", message);
        return jObj.toString();
    }
}
