package com.facebook;

import standin.Record;

/** Stand-in for the Facebook SDK's settings. */
public final class l {
    /** Turns the SDK's automatic start on or off. */
    public static void E(boolean enabled) {
        Record.call("Facebook.autoInit", enabled);
    }
}
