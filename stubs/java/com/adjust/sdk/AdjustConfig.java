package com.adjust.sdk;

import android.content.Context;

/** Stand-in for Adjust's config: the app token, the environment and the listeners. */
public class AdjustConfig {
    final String appToken;
    final String environment;
    l0 attributionListener;
    k0 failureListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    /** Sets the attribution listener. */
    public void h(l0 listener) {
        attributionListener = listener;
    }

    /** Sets the listener of events that failed to send. */
    public void g(k0 listener) {
        failureListener = listener;
    }
}
