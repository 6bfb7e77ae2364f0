/*
 * Builds a crash line for the stream with the error message, its stack trace and the session it
 * happened in, timed at construction.
 */
package pro.userx.streaming.events;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashStreamEvent extends BaseStreamEvent {

    private final String message;
    private final String stackTrace;
    private final String sessionId;

    public CrashStreamEvent(String message, String stackTrace, String sessionId) {
        // Times the crash with the milliseconds since boot, which count deep sleep and do not move
        // when the wall clock is changed.
        super(StreamEventType.CRASH, SystemClock.elapsedRealtime());
        this.message = message;
        this.stackTrace = stackTrace;
        this.sessionId = sessionId;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jObj = getJsonObject();
        jObj.put("message", message);
        jObj.put("stackTrace", stackTrace);
        jObj.put("sessionId", sessionId);
        return jObj.toString();
    }
}
