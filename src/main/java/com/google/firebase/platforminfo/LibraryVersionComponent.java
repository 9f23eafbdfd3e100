/*
 * Builds components that publish a LibraryVersion. create(...) registers a value built at once from
 * a constant version. fromContext(...) declares a Context dependency and leaves construction to the
 * LibraryVersionFactory, which extracts the version when the component is created.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Dependency;

/** Factory class for library version components. */
public class LibraryVersionComponent {

    /** Version extractor that extracts version from context. */
    public interface VersionExtractor<T> {

        /** Extracts version of a library from the given context. */
        String extract(T context);
    }

    /** Creates a library version component with a fixed version. */
    public static com.google.firebase.components.Component<?> create(String name, String version) {
        return com.google.firebase.components.Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    /** Creates a library version component with the version extracted from the context. */
    public static com.google.firebase.components.Component<?> fromContext(String name, VersionExtractor<Context> extractor) {
        com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.intoSetBuilder(LibraryVersion.class);
        // Declares the Context dependency that LibraryVersionFactory later takes from the container
        // and hands to the extractor.
        builder.add(Dependency.required(Context.class));
        builder.factory(LibraryVersionFactory.of(name, extractor));
        return builder.build();
    }
}
