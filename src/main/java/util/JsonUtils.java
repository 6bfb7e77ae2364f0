/*
 * Turns the text of a flat JSON object into a map from each key to its value as a string.
 */
package util;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * Reads a flat JSON object of strings, e.g. {"A":"1"}.
     */
    public static HashMap<String, String> parseStringMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Non-string values come back as their text, e.g. {"A":1} gives "1"; text that is not
            // a JSON object makes the constructor above throw JSONException.
            map.put(key, object.getString(key));
        }
        return map;
    }
}
