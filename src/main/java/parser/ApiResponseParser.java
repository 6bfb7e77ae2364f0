/*
 * Reads a server response body into a JSONObject and maps a config response onto its model class
 * with Gson.
 */
package parser;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.server.model.response.ClientConfigApiResponse;

/**
 * Reads the API server's JSON answers.
 */
public final class ApiResponseParser {

    public static JSONObject readJson(InputStream in) throws IOException, JSONException {
        StringBuilder text = new StringBuilder();
        // Closing the reader at the end of the block also closes the caller's stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // readLine drops line breaks, so lines are joined with nothing between them. This
                // is harmless for JSON, whose string values cannot hold raw line breaks.
                text.append(line);
            }
        }
        // An empty body makes JSONObject throw JSONException.
        return new JSONObject(text.toString());
    }

    /**
     * Maps the keys onto the fields of the same names; enum values by their names.
     */
    public static ClientConfigApiResponse parseConfigResponse(JSONObject json) {
        // The JSONObject is turned back into text so that Gson can read it.
        return new Gson().fromJson(json.toString(), ClientConfigApiResponse.class);
    }
}
