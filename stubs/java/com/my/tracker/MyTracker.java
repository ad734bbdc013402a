package com.my.tracker;

import android.app.Application;

import org.json.JSONObject;

import standin.Record;

/** Stand-in for MyTracker (an analytics service): it records what it would send. */
public class MyTracker {
    private static final MyTrackerConfig config = new MyTrackerConfig();
    private static final MyTrackerParams params = new MyTrackerParams();

    public static MyTrackerConfig getTrackerConfig() {
        return config;
    }

    public static MyTrackerParams getTrackerParams() {
        return params;
    }

    /**
     * Ignores app and only records the key and two config flags, unlike MyTracker, which starts
     * tracking.
     */
    public static void initTracker(String sdkKey, Application app) {
        Record.call("MyTracker.initTracker", sdkKey, config.trackingLocation, config.autotrackingPurchase);
    }

    public static void trackEvent(String name) {
        Record.call("MyTracker.trackEvent", name);
    }

    public static void trackPurchaseEvent(JSONObject skuDetails, JSONObject purchaseData, String dataSignature) {
        Record.call("MyTracker.trackPurchaseEvent", skuDetails.optString("productId"), purchaseData.optString("orderId"), dataSignature);
    }

    public static void flush() {
        Record.call("MyTracker.flush");
    }
}
