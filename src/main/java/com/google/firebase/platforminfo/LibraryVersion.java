/*
 * An immutable name and version pair, made only through the package-private create factory.
 * toString joins the two with a slash, so ("fire-core", "20.1.0") prints as "fire-core/20.1.0".
 */
package com.google.firebase.platforminfo;

/**
 * A library's name and version, shown as "name/version".
 */
public final class LibraryVersion {
   private final String name;
   private final String version;

   private LibraryVersion(String name, String version) {
      this.name = name;
      this.version = version;
   }

   static LibraryVersion create(String name, String version) {
      return new LibraryVersion(name, version);
   }

   @Override
   public String toString() {
      return name + "/" + version;
   }
}
