package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Heartbeat store, kept in the app's SharedPreferences: a heartbeat is due when none was
 * recorded within the day before, and is recorded when it is found due.
 */
class HeartBeatInfoStorage {
   private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
   private static final String GLOBAL = "fire-global";
   private final SharedPreferences prefs;

   private HeartBeatInfoStorage(Context context) {
      this.prefs = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
   }

   static HeartBeatInfoStorage getInstance(Context context) {
      return new HeartBeatInfoStorage(context);
   }

   /** Whether the SDK's heartbeat is due at that time; it is recorded when it is. */
   synchronized boolean shouldSendSdkHeartBeat(String sdkName, long millis) {
      return due(sdkName, millis);
   }

   /** Whether the global heartbeat is due at that time; it is recorded when it is. */
   synchronized boolean shouldSendGlobalHeartBeat(long millis) {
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
