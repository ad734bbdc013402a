/*
 * Wraps Firebase Analytics behind switches read from the app manifest meta-data. create reads the
 * flags and fetches the analytics instance only when analytics is enabled. Each logging method
 * returns early while the analytics flag is false, so before create they do nothing. The messaging
 * and crashlytics flags are only stored and exposed through getters.
 */
package com.talvalin.extensions;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;

public class FirebaseHelper {

    private static FirebaseAnalytics analytics;
    private static boolean crashlyticsEnabled;
    private static boolean analyticsEnabled;
    private static boolean messagingEnabled;

    public static void analyticsLogCustomEvent(String eventName) {
        if (!analyticsEnabled) return;
        Bundle bundle = new Bundle();
        analytics.logEvent(eventName, bundle);
    }

    public static void analyticsSetUserId(String userId) {
        if (!analyticsEnabled) return;
        analytics.setUserId(userId);
    }

    public static void analyticsTrackScreen(String screenName) {
        if (!analyticsEnabled) return;
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "Native");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public static void create(Activity activity) {
        try {
            ApplicationInfo app = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            // Analytics defaults to on when the key is absent, and messaging and crashlytics
            // default to off. The catch block applies the same defaults, for example when metaData
            // is null because the manifest declares none.
            analyticsEnabled = bundle.getBoolean("firebase.analytics", true);
            messagingEnabled = bundle.getBoolean("firebase.messaging");
            crashlyticsEnabled = bundle.getBoolean("firebase.crashlytics");
        } catch (Exception err) {
            err.printStackTrace();
            analyticsEnabled = true;
            messagingEnabled = false;
            crashlyticsEnabled = false;
        }
        if (analyticsEnabled) {
            analytics = FirebaseAnalytics.getInstance(activity);
        }
    }

    public static boolean isCrashlyticsEnabled() {
        return crashlyticsEnabled;
    }

    public static boolean isCreated() {
        // True only after create ran with analytics enabled.
        return analytics != null;
    }

    public static boolean isMessagingEnabled() {
        return messagingEnabled;
    }

    public static void trackInApp(String price, String currency) {
        if (!analyticsEnabled) return;
        // For "4.99" the price is parsed to BigDecimal 4.99 and logged as the double 4.99.
        BigDecimal purchase_amount = new BigDecimal(price);
        trackInApp(purchase_amount.doubleValue(), currency);
    }

    public static void trackInApp(double price, String currency) {
        if (!analyticsEnabled) return;
        Bundle bundle = new Bundle();
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        String message = "Sending purchase price " + Double.toString(price) + currency;
        analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
    }
}
