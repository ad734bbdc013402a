package com.google.firebase.n;

/**
 * Tells which heartbeats are due for an SDK.
 */
public interface f_2 {
   a a(String sdkName);

   enum a {
      NONE, SDK, GLOBAL, COMBINED
   }
}
