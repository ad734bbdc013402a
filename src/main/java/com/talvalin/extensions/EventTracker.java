/*
 * Forwards analytics events and purchases to Adjust and MyTracker, each enabled only when its app
 * token resource is non-empty. create must be called first, since every public method returns
 * early until the singleton exists. Adjust events go through a name-to-token map loaded from a
 * string array, while MyTracker receives raw event names. When Adjust starts, a lifecycle callback
 * is registered that reports activity resume and pause to it.
 */
package com.talvalin.extensions;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.my.tracker.MyTracker;
import com.my.tracker.MyTrackerConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    /**
     * Only marks that create ran; isCreated checks it and nothing else reads it.
     */
    private static EventTracker instance;
    /**
     * Stays null unless Adjust is initialised, so it is read only behind adjustEnabled.
     */
    private static Map<String, String> adjustEventTokens;

    /**
     * Each flag stays false when its token is empty or its initialisation throws first.
     */
    private static boolean adjustEnabled = false;
    private static boolean myTrackerEnabled = false;

    private EventTracker() {
    }

    private static void initTrackers(Application app) {
        initAdjust(app);
        initMyTracker(app);
    }

    private static void initAdjust(Application app) {
        String appToken = app.getString(R.string.adjust_token);
        if ("".equals(appToken)) {
            return;
        }

        adjustEventTokens = new HashMap<String, String>();
        // each entry has the form "eventName:eventToken"
        for (String event : app.getResources().getStringArray(R.array.adjust_events)) {
            // An entry without a colon throws here, and "a:b:c" maps only a to b.
            String[] eventKeyValue = event.split(":");
            adjustEventTokens.put(eventKeyValue[0], eventKeyValue[1]);
        }

        // Events are sent to the Adjust production environment.
        AdjustConfig config = new AdjustConfig(app, appToken, "production");
        config.setOnAttributionChangedListener(
            new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                }
            });
        config.setOnEventTrackingFailedListener(
            new OnEventTrackingFailedListener() {
                @Override
                public void onFinishedEventTrackingFailed(AdjustEventFailure failureResponseData) {
                    String message = "Adjust FinishedEventTrackingFailed: " + failureResponseData.toString();
                }
            });
        Adjust.onCreate(config);
        // This is set only after Adjust.onCreate(config) returns without throwing.
        adjustEnabled = true;

        // Activity resume and pause must reach Adjust, so callbacks are registered only once
        // Adjust is running.
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    private static void initMyTracker(Application app) {
        String appToken = app.getString(R.string.mytracker_key);
        if ("".equals(appToken)) {
            return;
        }

        // The config is adjusted before initTracker so that location and automatic purchase
        // tracking are off from the start.
        MyTrackerConfig config = MyTracker.getTrackerConfig();
        config.setTrackingLocationEnabled(false);
        config.setAutotrackingPurchaseEnabled(false);

        MyTracker.initTracker(appToken, app);
        myTrackerEnabled = true;
    }

    /**
     * instance is set before the trackers start, so isCreated reports true even if an
     * initialisation throws.
     */
    public static void create(Application app) {
        instance = new EventTracker();
        initTrackers(app);
    }

    public static boolean isCreated() {
        return (instance != null);
    }

    public static void setUserId(String id)
    {
        if(!isCreated()) return;
        String message = "Tracker.setUserId "+id;

        // Only MyTracker receives the user id, and Adjust is left untouched.
        if (myTrackerEnabled) {
            MyTracker.getTrackerParams().setCustomUserId(id);
        }
    }

    public static void trackEvent(String eventName) {
        if (!isCreated()) return;

        String message = "Tracker.trackEvent " + eventName;

        // An event name missing from the token map is dropped for Adjust but still sent to
        // MyTracker below.
        if (adjustEnabled) {
            String eventToken = adjustEventTokens.get(eventName);
            if(eventToken != null) {
                Adjust.trackEvent(new AdjustEvent(eventToken));
            }
            else {
                message = "Adjust event token not found: "+eventName;
            }
        }

        if (myTrackerEnabled) {
            MyTracker.trackEvent(eventName);
        }
    }

    /**
     * Both JSON strings are parsed up front, so a parse failure stops tracking for both services.
     */
    public static void trackPurchase(String skuDetailsJson, String orderDetailsJson, String receipt) {
        if (!isCreated()) return;

        JSONObject skuDetailsObj = null;
        try {
            skuDetailsObj = new JSONObject(skuDetailsJson);
            JSONObject orderDetailsObj = new JSONObject(orderDetailsJson);

            String message = "Tracker.trackPurchase "+skuDetailsObj.getString("productId");

            if (adjustEnabled) {
                String eventToken = adjustEventTokens.get("purchase");
                if(eventToken != null) {
                    AdjustEvent adjustEvent = new AdjustEvent(eventToken);

                    // Micro-units become currency units: 990000 micros gives 0.99.
                    adjustEvent.setRevenue(skuDetailsObj.getLong("price_amount_micros")/1000000.0, skuDetailsObj.getString("price_currency_code"));
                    adjustEvent.setOrderId(orderDetailsObj.getString("orderId"));

                    Adjust.trackEvent(adjustEvent);
                }
            }

            if (myTrackerEnabled) {
                MyTracker.trackPurchaseEvent(skuDetailsObj, orderDetailsObj, receipt);

                MyTracker.flush();
            }
        } catch (JSONException e) {
            // skuDetailsObj is non-null once the first parse succeeds, so the order string is
            // named, and a missing key in either object also ends up here.
            String message = "Tracker.trackPurchase error, non-json string: "+((skuDetailsObj != null) ? orderDetailsJson: skuDetailsJson);
        }
    }

    /**
     * Forwards only the resume and pause events to Adjust, and the other callbacks do nothing.
     */
    private static final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
