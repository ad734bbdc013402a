package com.adjust.sdk;

import android.content.Context;

/** Stand-in for Adjust's config: the app token, the environment and the listeners. */
public class AdjustConfig {
    final String appToken;
    final String environment;
    OnAttributionChangedListener attributionListener;
    OnEventTrackingFailedListener failureListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    /** Sets the attribution listener. */
    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    /** Sets the listener of events that failed to send. */
    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        failureListener = listener;
    }
}
