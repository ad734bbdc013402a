package com.google.firebase.heartbeatinfo;

/**
 * Tells which heartbeats are due for an SDK.
 */
public interface HeartBeatInfo {
   HeartBeat getHeartBeatCode(String sdkName);

   enum HeartBeat {
      NONE, SDK, GLOBAL, COMBINED
   }
}
