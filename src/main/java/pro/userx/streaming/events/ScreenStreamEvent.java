/*
 * Records one screen being shown: its class name, an optional title, the screen kind and the
 * manual flag, timed at construction by the since-boot clock.
 */
package pro.userx.streaming.events;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.server.model.request.DeviceScreenType;

public class ScreenStreamEvent extends BaseStreamEvent {

    private final String className;
    private final String title;
    private final DeviceScreenType screenType;
    private final boolean manual;

    public ScreenStreamEvent(String className, String title, DeviceScreenType screenType, boolean manual) {
        super(StreamEventType.SCREEN, SystemClock.elapsedRealtime());
        this.className = className;
        this.title = title;
        this.screenType = screenType;
        this.manual = manual;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jObj = getJsonObject();
        jObj.put("className", className);
        // A null or empty title leaves the key out, so the line never carries a blank title.
        if (!TextUtils.isEmpty(title)) {
            jObj.put("title", title);
        }
        // screenType must not be null, or name() throws NullPointerException when toJson runs.
        jObj.put("screenType", screenType.name());
        jObj.put("manual", manual);
        return jObj.toString();
    }
}
