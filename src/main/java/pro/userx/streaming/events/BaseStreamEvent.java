/*
 * Subclasses fix the type and time in their constructor, start their JSON from getJsonObject, and
 * add their own keys before turning it into a string.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of a stream file: its type and its time, plus what toJson adds.
 */
public abstract class BaseStreamEvent {

    private final StreamEventType type;
    private final long time;

    public BaseStreamEvent(StreamEventType type, long time) {
        this.type = type;
        this.time = time;
    }

    public StreamEventType getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    /**
     * The keys every event carries; subclasses add theirs.
     */
    public JSONObject getJsonObject() throws JSONException {
        JSONObject jObj = new JSONObject();
        // The type is written as the constant's name, e.g. CRASH, so renaming a constant changes
        // the text written to the stream.
        jObj.put("type", type.name());
        jObj.put("time", time);
        return jObj;
    }

    public abstract String toJson() throws JSONException;
}
