/*
 * The user-agent published by the component that DefaultUserAgentPublisher.component() declares.
 */
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
  String getUserAgent();
}
