/*
 * Writes the device date, the server time and the up time side by side on one line, all three as
 * plain numbers.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeInfoStreamEvent extends BaseStreamEvent {

    private final long currentDate;
    private final long serverTime;
    private final long upTime;

    /**
     * The event's time is the up time; serverTime 0 means the clock is not synced.
     */
    public TimeInfoStreamEvent(long currentDate, long serverTime, long upTime) {
        super(StreamEventType.TIME_INFO, upTime);
        this.currentDate = currentDate;
        this.serverTime = serverTime;
        this.upTime = upTime;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jObj = getJsonObject();
        // All three values are written even when serverTime is 0.
        jObj.put("currentDate", currentDate);
        jObj.put("serverTime", serverTime);
        jObj.put("upTime", upTime);
        return jObj.toString();
    }
}
