/*
 * Component factory pairing a fixed name with an extractor. When invoked, it takes the Context
 * from the container, runs the extractor on it, and passes the name and result to LibraryVersion.create.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

final class LibraryVersionFactory implements com.google.firebase.components.ComponentFactory<Object> {
  private final String name;
  private final LibraryVersionComponent.VersionExtractor<Context> extractor;

  private LibraryVersionFactory(String name, LibraryVersionComponent.VersionExtractor<Context> extractor) {
    this.name = name;
    this.extractor = extractor;
  }

  public static com.google.firebase.components.ComponentFactory<Object> of(String name, LibraryVersionComponent.VersionExtractor<Context> extractor) {
    return new LibraryVersionFactory(name, extractor);
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return LibraryVersion.create(name, extractor.extract(container.get(Context.class)));
  }
}
