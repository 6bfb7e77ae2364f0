/*
 * Turns any request object into a JSON string, using a fresh default Gson.
 */
package json;

import com.google.gson.Gson;

/**
 * Writes API requests as JSON: each non-transient field under its own name.
 */
public final class ApiResponseParser {

    public static String toJson(Object request) {
        return new Gson().toJson(request);
    }
}
