/*
 * The process-wide registry of library versions that DefaultUserAgentPublisher appends to its user-agent string.
 */
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GlobalLibraryVersionRegistrar {
  private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
  /**
   * The shared set of registered versions, which every read locks on.
   */
  private final Set<LibraryVersion> versions = new HashSet<>();

  GlobalLibraryVersionRegistrar() {}

  public static GlobalLibraryVersionRegistrar getInstance() {
    return INSTANCE;
  }

  public Set<LibraryVersion> getRegisteredVersions() {
    synchronized (versions) {
      // Copies the set under the lock and wraps the copy. Callers therefore get a snapshot that
      // later changes to the set do not alter and that they cannot modify.
      // DefaultUserAgentPublisher.getUserAgent() calls this twice per call.
      return Collections.unmodifiableSet(new HashSet<>(versions));
    }
  }
}
