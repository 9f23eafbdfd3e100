/*
 * The process-wide registry of library versions that c_2 appends to its user-agent string.
 */
package com.google.firebase.p;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class d_2 {
  private static final d_2 a = new d_2();
  private final Set<f> b = new HashSet<>();

  d_2() {}

  public static d_2 a() {
    return a;
  }

  public Set<f> b() {
    synchronized (b) {
      return Collections.unmodifiableSet(new HashSet<>(b));
    }
  }
}
