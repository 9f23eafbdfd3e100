/*
 * Stateless singleton factory that, given a component container, builds a DefaultUserAgentPublisher
 * from every registered LibraryVersion plus the value of GlobalLibraryVersionRegistrar.getInstance().
 */
package com.google.firebase.platforminfo;

final class UserAgentPublisherFactory implements com.google.firebase.components.ComponentFactory<Object> {
  private static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

  private UserAgentPublisherFactory() {}

  public static com.google.firebase.components.ComponentFactory<Object> getInstance() {
    return INSTANCE;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
  }
}
