/*
 * Holds a two-string list, "asid" then "lat", built anew by each constructor call.
 */
package com.ironsource.environment.d;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class a {
   @NotNull
   final List<String> a;

   public a() {
      this.a = CollectionsKt.listOf("asid", "lat");
   }
}
