package com.google.firebase.q;

/**
 * A library's name and version, shown as "name/version".
 */
public final class g_2 {
   private final String name;
   private final String version;

   private g_2(String name, String version) {
      this.name = name;
      this.version = version;
   }

   static g_2 a(String name, String version) {
      return new g_2(name, version);
   }

   @Override
   public String toString() {
      return name + "/" + version;
   }
}
