/*
 * Forwards Firebase messaging tokens to native code, holding back any token that arrives before
 * the core is ready so that a later call can pass it on.
 */
package com.talvalin.extensions;

import com.google.firebase.messaging.FirebaseMessagingService;

import sg.CoreHelper;

public class FCMService extends FirebaseMessagingService {
  // Token received before the core was ready; handed over later via retrieveInctanceToken().
  static private String pendingToken = "";

  static public void retrieveInctanceToken() {
    // An empty string means no token is held; the held token is not cleared, so each later call
    // passes it again.
    if (pendingToken.length() > 0) {
      takeInctanceToken(pendingToken);
    }
  }

  @Override
  public void onNewToken(String token) {
    if (!CoreHelper.isOk()) {
      pendingToken = token;
      return;
    }
    String s = "Refreshed token: " + token;
    takeInctanceToken(token);
  }

  public static native void takeInctanceToken(String token);
}
