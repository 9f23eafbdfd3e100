/*
 * A library name and its version, as published into the component set that c_2 joins.
 */
package com.google.firebase.p;

public final class f {
  private final String a;
  private final String b;

  private f(String name, String version) {
    this.a = name;
    this.b = version;
  }

  public static f a(String name, String version) {
    return new f(name, version);
  }

  public String b() {
    return a;
  }

  public String c() {
    return b;
  }
}
