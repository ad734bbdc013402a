package com.google.firebase.n;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Heartbeat store, kept in the app's SharedPreferences: a heartbeat is due when none was
 * recorded within the day before, and is recorded when it is found due.
 */
class g_2 {
   private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
   private static final String GLOBAL = "fire-global";
   private final SharedPreferences prefs;

   private g_2(Context context) {
      this.prefs = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
   }

   static g_2 a(Context context) {
      return new g_2(context);
   }

   /** Whether the SDK's heartbeat is due at that time; it is recorded when it is. */
   synchronized boolean d(String sdkName, long millis) {
      return due(sdkName, millis);
   }

   /** Whether the global heartbeat is due at that time; it is recorded when it is. */
   synchronized boolean c(long millis) {
      return due(GLOBAL, millis);
   }

   private boolean due(String key, long millis) {
      if (prefs.contains(key) && millis - prefs.getLong(key, 0) < DAY_MILLIS) {
         return false;
      }
      prefs.edit().putLong(key, millis).apply();
      return true;
   }
}
