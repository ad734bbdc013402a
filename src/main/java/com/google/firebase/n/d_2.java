package com.google.firebase.n;

import android.content.Context;

import com.google.firebase.components.m;
import com.google.firebase.components.t;
import com.google.firebase.components.y;
import com.google.firebase.o.b;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Reports which heartbeats are due for a given SDK name, using a lazily supplied g_2 and a
 * single-thread executor.
 */
public class d_2 implements f_2 {
   private b<g_2> a_4;
   private final Executor b;
   private static final ThreadFactory c = (runnable) -> {
      return new Thread(runnable, "heartbeat-information-executor");
   };

   private d_2(Context context, Set<e_2> set) {
      // g_2.a(context) sits inside a lambda, so it is not called while this constructor runs.
      this(new y(() -> {
         return g_2.a(context);
      }), set, new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), c));
   }

   public static m<f_2> b() {
      m.b builder = m.a(f_2.class);
      builder.b(t.i(Context.class));
      builder.b(t.j(e_2.class));
      builder.f((container) -> {
         return new d_2(container.a(Context.class), container.c(e_2.class));
      });
      return builder.d();
   }

   @Override
   public f_2.a a(String sdkName) {
      long currentTimeMillis = System.currentTimeMillis();
      // Both checks run unconditionally with the same timestamp. Both true gives COMBINED, only
      // global gives GLOBAL, only SDK gives SDK, neither gives NONE.
      boolean sdkHeartBeat = this.a_4.get().d(sdkName, currentTimeMillis);
      boolean globalHeartBeat = this.a_4.get().c(currentTimeMillis);
      if (!sdkHeartBeat || !globalHeartBeat) {
         if (globalHeartBeat) {
            return f_2.a.GLOBAL;
         } else {
            return sdkHeartBeat ? f_2.a.SDK : f_2.a.NONE;
         }
      } else {
         return f_2.a.COMBINED;
      }
   }

   d_2(b<g_2> infoProvider, Set<e_2> set, Executor executor) {
      this.a_4 = infoProvider;
      this.b = executor;
   }
}
