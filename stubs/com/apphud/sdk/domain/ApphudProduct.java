package com.apphud.sdk.domain;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in (see com.apphud.sdk.Apphud): a product of a paywall, with the store's details of its
 * SKU ("skuDetails", absent when the store gave none).
 */
public final class ApphudProduct {
    private final String productId;
    private final String name;
    private final SkuDetails skuDetails;

    public ApphudProduct(JSONObject product) throws JSONException {
        productId = product.getString("productId");
        name = product.optString("name", null);
        JSONObject details = product.optJSONObject("skuDetails");
        skuDetails = details == null ? null : new SkuDetails(details.toString());
    }

    public String getName() {
        return name;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    @Override
    public String toString() {
        return "ApphudProduct(productId=" + productId + ", name=" + name + ")";
    }
}
