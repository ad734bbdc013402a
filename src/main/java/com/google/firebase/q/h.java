package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.m;
import com.google.firebase.components.t;

public class h {
   public static m<?> a(String libraryName, String version) {
      // The version string is fixed when the component is declared.
      return m.g(g_2.a(libraryName, version), g_2.class);
   }

   /**
    * Here the version is computed from the container's Context each time the factory runs.
    */
   public static m<?> b(String libraryName, a<Context> contextExtractor) {
      m.b builder = m.h(g_2.class);
      builder.b(t.i(Context.class));
      builder.f((container) -> {
         return g_2.a(libraryName, contextExtractor.a(container.a(Context.class)));
      });
      return builder.d();
   }

   public interface a<T> {
      String a(T value);
   }
}
