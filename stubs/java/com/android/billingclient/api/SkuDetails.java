package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Play Billing's product details, read from their JSON. */
public class SkuDetails {
    private final String json;
    private final JSONObject parsed;

    /**
     * This stub accepts JSON with an empty productId or type; Play Billing throws
     * IllegalArgumentException instead.
     */
    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.parsed = new JSONObject(json);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getType() {
        return parsed.optString("type");
    }

    public String getOriginalJson() {
        return json;
    }
}
