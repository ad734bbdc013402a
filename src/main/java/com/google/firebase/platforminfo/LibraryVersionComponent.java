/*
 * Builds Firebase components that each add one LibraryVersion to the container's set of them. The
 * version is either fixed when the component is built, or taken from the app's Context once the
 * container creates the component.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
   public static Component<?> create(String libraryName, String version) {
      return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
   }

   public static Component<?> fromContext(String libraryName, VersionExtractor<Context> versionExtractor) {
      Component.Builder builder = Component.intoSetBuilder(LibraryVersion.class);
      builder.add(Dependency.required(Context.class));
      // The extractor runs inside the factory, so the Context is read only when the container
      // instantiates this component, not when create or fromContext is called.
      builder.factory((container) -> {
         return LibraryVersion.create(libraryName, versionExtractor.extract(container.get(Context.class)));
      });
      return builder.build();
   }

   public interface VersionExtractor<T> {
      String extract(T value);
   }
}
