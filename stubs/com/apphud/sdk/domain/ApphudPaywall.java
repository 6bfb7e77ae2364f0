package com.apphud.sdk.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in (see com.apphud.sdk.Apphud): a paywall of the settings file, with its identifier, its
 * custom JSON ("json", absent when the file gives none) and its products.
 */
public final class ApphudPaywall {
    private final String identifier;
    private final Map<String, Object> json;
    private final List<ApphudProduct> products = new ArrayList<>();

    /**
     * Parses the paywall from JSON, whereas Apphud's own class is a Kotlin data class that is
     * given its fields; only identifier, json and products are kept.
     */
    public ApphudPaywall(JSONObject paywall) throws JSONException {
        identifier = paywall.optString("identifier");
        JSONObject custom = paywall.optJSONObject("json");
        json = custom == null ? null : new HashMap<>();
        if (custom != null) {
            for (Iterator<String> keys = custom.keys(); keys.hasNext(); ) {
                String key = keys.next();
                json.put(key, custom.get(key));
            }
        }
        JSONArray items = paywall.optJSONArray("products");
        for (int i = 0; items != null && i < items.length(); i++) products.add(new ApphudProduct(items.getJSONObject(i)));
    }

    public Map<String, Object> getJson() {
        return json;
    }

    public List<ApphudProduct> getProducts() {
        return products;
    }

    @Override
    public String toString() {
        return "ApphudPaywall(identifier=" + identifier + ", json=" + json + ", products=" + products + ")";
    }
}
