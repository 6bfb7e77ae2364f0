/*
 * A TOUCH stream event describes one gesture: its kind, its touch points, the touched view, two
 * flags and the screen orientation. toJson writes kind and orientation by enum name and each point
 * as an object, keeping the list order. It leaves out an empty view class or title.
 */
package pro.userx.streaming.events;

import android.text.TextUtils;

import app.monitor.GestureType;
import app.monitor.TouchPoint;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.server.model.request.ScreenOrientation;

public class TouchStreamEvent extends BaseStreamEvent {

    private final GestureType kind;
    private final List<TouchPoint> points;
    private final String viewClass;
    private final String viewTitle;
    private final boolean unresponsive;
    private final boolean insideDynamicList;
    private final ScreenOrientation screenOrientation;

    @Override
    public String toJson() throws JSONException {
        JSONObject jObj = getJsonObject();
        // kind and screenOrientation must be non-null, since name() is called on both.
        jObj.put("kind", kind.name());

        // Each point becomes {"x":..,"y":..,"tick":..}. For example, two points give a two-element
        // array in list order, and an empty list gives []. A null list throws.
        JSONArray pointsArray = new JSONArray();
        for (TouchPoint point : points) {
            JSONObject pointObj = new JSONObject();
            pointObj.put("x", point.x);
            pointObj.put("y", point.y);
            pointObj.put("tick", point.tick);
            pointsArray.put(pointObj);
        }
        jObj.put("points", pointsArray);

        if (!TextUtils.isEmpty(viewClass)) {
            jObj.put("viewClass", viewClass);
        }
        if (!TextUtils.isEmpty(viewTitle)) {
            jObj.put("viewTitle", viewTitle);
        }
        // Both flags are always written, even when false, unlike the optional view strings.
        jObj.put("unresponsive", unresponsive);
        jObj.put("insideDynamicList", insideDynamicList);
        jObj.put("screenOrientation", screenOrientation.name());

        return jObj.toString();
    }

    /**
     * The constructor stores the points list as given; it makes no copy.
     */
    public TouchStreamEvent(long timestamp, GestureType _kind, List<TouchPoint> _points, String _viewClass,
                            String _viewTitle, boolean _unresponsive, boolean _insideDynamicList,
                            ScreenOrientation _screenOrientation) {
        super(StreamEventType.TOUCH, timestamp);
        this.kind = _kind;
        this.points = _points;
        this.viewClass = _viewClass;
        this.viewTitle = _viewTitle;
        this.unresponsive = _unresponsive;
        this.insideDynamicList = _insideDynamicList;
        this.screenOrientation = _screenOrientation;
    }

    public GestureType getKind() {
        return kind;
    }

    public List<TouchPoint> getPoints() {
        return points;
    }

    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    public String getViewClass() {
        return viewClass;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public boolean isInsideDynamicList() {
        return insideDynamicList;
    }

    public boolean isUnresponsive() {
        return unresponsive;
    }
}
