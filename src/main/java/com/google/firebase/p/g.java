/*
 * Component factory pairing a fixed name with an extractor. When invoked, it takes the Context
 * from the container, runs the extractor on it, and passes the name and result to f.a.
 */
package com.google.firebase.p;

import android.content.Context;

final class g implements com.google.firebase.components.ComponentFactory<Object> {
  private final String a;
  private final h.a_2<Context> b;

  private g(String name, h.a_2<Context> extractor) {
    this.a = name;
    this.b = extractor;
  }

  public static com.google.firebase.components.ComponentFactory<Object> b(String name, h.a_2<Context> extractor) {
    return new g(name, extractor);
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return f.a(a, b.a((Context) container.get(Context.class)));
  }
}
