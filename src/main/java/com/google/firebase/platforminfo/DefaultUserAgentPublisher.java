/*
 * Joins LibraryVersion entries into one string of "name/version" tokens separated by single
 * spaces. The constructor flattens the injected set once, and getUserAgent() appends the
 * registry's entries on every call. component() declares the component: it needs the whole set of
 * LibraryVersion and uses the UserAgentPublisherFactory.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final String versionsUserAgent;
    private final GlobalLibraryVersionRegistrar registrar;

    DefaultUserAgentPublisher(Set<LibraryVersion> versions, GlobalLibraryVersionRegistrar registry) {
        this.versionsUserAgent = toUserAgent(versions);
        this.registrar = registry;
    }

    public static com.google.firebase.components.Component<UserAgentPublisher> component() {
        com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(UserAgentPublisher.class);
        // Declares the dependency on the whole set of LibraryVersion, which UserAgentPublisherFactory
        // reads through container.setOf.
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(UserAgentPublisherFactory.getInstance());
        return builder.build();
    }

    private static String toUserAgent(Set<LibraryVersion> versions) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = versions.iterator();

        while(iterator.hasNext()) {
            LibraryVersion version = iterator.next();
            builder.append(version.getLibraryName());
            builder.append('/');
            builder.append(version.getVersion());
            // A space goes only between entries, so two entries give "x/1 y/2" with no trailing
            // space, and an empty set gives "".
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    @Override
    public String getUserAgent() {
        // The registry is checked on each call. Skipping the join when it is empty avoids a
        // trailing space after the fixed part.
        if (this.registrar.getRegisteredVersions().isEmpty()) {
            return this.versionsUserAgent;
        } else {
            return this.versionsUserAgent + " " + toUserAgent(this.registrar.getRegisteredVersions());
        }
    }
}
