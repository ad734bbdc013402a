package com.facebook.appevents;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Currency;

import standin.Record;

/** Stand-in for Facebook app events (an analytics service): it records what it would send. */
public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** The app came to the foreground. */
    public static void activateApp(Context context) {
        Record.call("AppEventsLogger.activateApp");
    }

    /** The app left the foreground. */
    public static void onContextStop() {
        Record.call("AppEventsLogger.deactivateApp");
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        Record.call("AppEventsLogger.logPurchase", amount, currency.getCurrencyCode());
    }
}
