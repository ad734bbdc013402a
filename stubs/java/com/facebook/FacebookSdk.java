package com.facebook;

import standin.Record;

/** Stand-in for the Facebook SDK's settings. */
public final class FacebookSdk {
    /** Turns the SDK's automatic start on or off. */
    public static void setAutoInitEnabled(boolean enabled) {
        Record.call("Facebook.autoInit", enabled);
    }
}
