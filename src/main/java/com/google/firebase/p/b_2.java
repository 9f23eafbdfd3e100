/*
 * Stateless singleton factory that, given a component container, builds a c_2 from every
 * registered f plus the value of d_2.a().
 */
package com.google.firebase.p;

final class b_2 implements com.google.firebase.components.h {
  private static final b_2 a = new b_2();

  private b_2() {}

  public static com.google.firebase.components.h b() {
    return a;
  }

  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    return new c_2(container.b(f.class), d_2.a());
  }
}
