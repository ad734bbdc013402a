/*
 * Decides which heartbeats are due for an SDK name: the SDK's own, the global one, both or
 * neither. It asks the storage with a single timestamp. The storage comes through a Provider;
 * component() wires the private constructor to the container's Context, and that constructor
 * defers creating the storage until the first get().
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Reports which heartbeats are due for a given SDK name, using a lazily supplied HeartBeatInfoStorage and a
 * single-thread executor.
 */
public class DefaultHeartBeatInfo implements HeartBeatInfo {
   private Provider<HeartBeatInfoStorage> storageProvider;
   private final Executor backgroundExecutor;
   private static final ThreadFactory THREAD_FACTORY = (runnable) -> {
      return new Thread(runnable, "heartbeat-information-executor");
   };

   /**
    * The executor has zero core threads, at most one thread and an unbounded queue, so tasks run
    * one at a time on at most one thread, and that thread ends after 30 idle seconds.
    */
   private DefaultHeartBeatInfo(Context context, Set<HeartBeatConsumer> consumers) {
      // HeartBeatInfoStorage.getInstance(context) sits inside a lambda, so it is not called while this constructor runs.
      this(new Lazy(() -> {
         return HeartBeatInfoStorage.getInstance(context);
      }), consumers, new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), THREAD_FACTORY));
   }

   /**
    * The container calls the factory only when HeartBeatInfo is resolved; it then passes the
    * required Context and every registered HeartBeatConsumer, or an empty set if there are none.
    */
   public static Component<HeartBeatInfo> component() {
      Component.Builder builder = Component.builder(HeartBeatInfo.class);
      builder.add(Dependency.required(Context.class));
      builder.add(Dependency.setOf(HeartBeatConsumer.class));
      builder.factory((container) -> {
         return new DefaultHeartBeatInfo(container.get(Context.class), container.setOf(HeartBeatConsumer.class));
      });
      return builder.build();
   }

   @Override
   public HeartBeatInfo.HeartBeat getHeartBeatCode(String sdkName) {
      // One timestamp feeds both checks, so the SDK heartbeat and the global heartbeat are judged
      // and recorded at the same instant.
      long currentTimeMillis = System.currentTimeMillis();
      // Each check records the time whenever it answers true, and both checks always run. For
      // example, two calls for "fire-x" within a day give COMBINED the first time and NONE the
      // second.
      boolean sdkHeartBeat = this.storageProvider.get().shouldSendSdkHeartBeat(sdkName, currentTimeMillis);
      boolean globalHeartBeat = this.storageProvider.get().shouldSendGlobalHeartBeat(currentTimeMillis);
      // The mapping from (sdk, global) is: (true, true) gives COMBINED, (false, true) gives
      // GLOBAL, (true, false) gives SDK and (false, false) gives NONE.
      if (!sdkHeartBeat || !globalHeartBeat) {
         if (globalHeartBeat) {
            return HeartBeatInfo.HeartBeat.GLOBAL;
         } else {
            return sdkHeartBeat ? HeartBeatInfo.HeartBeat.SDK : HeartBeatInfo.HeartBeat.NONE;
         }
      } else {
         return HeartBeatInfo.HeartBeat.COMBINED;
      }
   }

   DefaultHeartBeatInfo(Provider<HeartBeatInfoStorage> storageProvider, Set<HeartBeatConsumer> consumers, Executor backgroundExecutor) {
      this.storageProvider = storageProvider;
      this.backgroundExecutor = backgroundExecutor;
   }
}
