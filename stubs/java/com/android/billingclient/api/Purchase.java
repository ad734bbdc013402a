package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's purchase, read from its JSON (orderId, productId, purchaseToken,
 * purchaseState as a PurchaseState value, acknowledged) and the store's signature of it.
 */
public class Purchase {
    private final JSONObject parsed;
    private final String signature;

    public Purchase(String json, String signature) throws JSONException {
        this.parsed = new JSONObject(json);
        this.signature = signature;
    }

    public List<String> getSkus() {
        return Collections.singletonList(parsed.optString("productId"));
    }

    public int getPurchaseState() {
        return parsed.optInt("purchaseState");
    }

    /**
     * Re-serializes the parsed JSON instead of returning the string given, unlike Play Billing, so
     * key order and spacing can change and acknowledge() changes it.
     */
    public String getOriginalJson() {
        return parsed.toString();
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    public String getOrderId() {
        return parsed.optString("orderId");
    }

    public boolean isAcknowledged() {
        return parsed.optBoolean("acknowledged");
    }

    void acknowledge() {
        try {
            parsed.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
