/*
 * The user-agent published by the component that c_2.b() declares.
 */
package com.google.firebase.p;

public interface i {
  String a();
}
