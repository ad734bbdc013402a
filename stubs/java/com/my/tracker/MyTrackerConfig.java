package com.my.tracker;

/** Stand-in for MyTracker's config. */
public class MyTrackerConfig {
    boolean trackingLocation = true;
    boolean autotrackingPurchase = true;

    public MyTrackerConfig setTrackingLocationEnabled(boolean enabled) {
        trackingLocation = enabled;
        return this;
    }

    public MyTrackerConfig setAutotrackingPurchaseEnabled(boolean enabled) {
        autotrackingPurchase = enabled;
        return this;
    }
}
