/*
 * Builds components that publish an f. a(...) registers a value built at once from a constant
 * version. b(...) declares a Context dependency and leaves construction to the g factory, which
 * extracts the version when the component is created.
 */
package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.Dependency;

/** Factory class for library version components. */
public class h {

    /** Version extractor that extracts version from context. */
    public interface a_2<T> {

        /** Extracts version of a library from the given context. */
        String a(T context);
    }

    /** Creates a library version component with a fixed version. */
    public static com.google.firebase.components.Component<?> a(String name, String version) {
        return com.google.firebase.components.Component.intoSet(f.a(name, version), f.class);
    }

    /** Creates a library version component with the version extracted from the context. */
    public static com.google.firebase.components.Component<?> b(String name, a_2<Context> extractor) {
        com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.intoSetBuilder(f.class);
        // Declares the Context dependency that g's factory later takes from the container and
        // hands to the extractor.
        builder.add(Dependency.required(Context.class));
        builder.factory(g.b(name, extractor));
        return builder.build();
    }
}
