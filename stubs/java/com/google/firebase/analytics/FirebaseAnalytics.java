package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.TreeSet;

import standin.Record;

/** Stand-in for Firebase analytics (an analytics service): it records what it would send. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * A null params throws NullPointerException here, though Firebase accepts null; keys go in
     * sorted order.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder();
        for (String key : new TreeSet<>(params.keySet())) {
            text.append(text.length() == 0 ? "" : " ").append(key).append('=').append(params.get(key));
        }
        Record.call("FirebaseAnalytics.logEvent", name, text);
    }

    public void setUserId(String id) {
        Record.call("FirebaseAnalytics.setUserId", id);
    }

    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String PRICE = "price";
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";
    }

    public static class Event {
        public static final String PURCHASE = "purchase";
        public static final String SCREEN_VIEW = "screen_view";
    }
}
