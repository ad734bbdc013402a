package com.ironsource.environment.d;

import java.util.List;

import kotlin.v.n;

import org.jetbrains.annotations.NotNull;

public final class a {
   @NotNull
   final List<String> a;

   public a() {
      // A fixed, ordered list of exactly two keys: "asid" and "lat".
      this.a = n.h("asid", "lat");
   }
}
