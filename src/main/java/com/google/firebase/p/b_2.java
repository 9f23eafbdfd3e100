/*
 * Stateless singleton factory that, given a component container, builds a c_2 from every
 * registered f plus the value of d_2.a().
 */
package com.google.firebase.p;

final class b_2 implements com.google.firebase.components.ComponentFactory<Object> {
  private static final b_2 a = new b_2();

  private b_2() {}

  public static com.google.firebase.components.ComponentFactory<Object> b() {
    return a;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return new c_2(container.setOf(f.class), d_2.a());
  }
}
