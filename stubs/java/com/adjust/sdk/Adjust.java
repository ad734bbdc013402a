package com.adjust.sdk;

import standin.Record;

/** Stand-in for Adjust (an ad-attribution service): it records what it would send. */
public class Adjust {
    /** Starts tracking with the config. */
    public static void onCreate(AdjustConfig config) {
        Record.call("Adjust.start", config.appToken, config.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        Record.call("Adjust.trackEvent", event.token, event.revenue, event.currency, event.orderId);
    }

    /** The app is resumed. */
    public static void onResume() {
        Record.call("Adjust.onResume");
    }

    /** The app is paused. */
    public static void onPause() {
        Record.call("Adjust.onPause");
    }
}
