/*
 * Joins f entries into one string of "b/c" tokens separated by single spaces. The constructor
 * flattens the injected set once, and a() appends the registry's entries on every call. b()
 * declares the component: it needs the whole set of f and uses the b_2 factory.
 */
package com.google.firebase.p;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i {
    private final String a;
    private final d_2 b;

    c_2(Set<f> versions, d_2 registry) {
        this.a = d(versions);
        this.b = registry;
    }

    public static com.google.firebase.components.Component<i> b() {
        com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(i.class);
        // Declares the dependency on the whole set of f, which b_2 reads through container.setOf.
        builder.add(Dependency.setOf(f.class));
        builder.factory(b_2.b());
        return builder.build();
    }

    private static String d(Set<f> versions) {
        StringBuilder builder = new StringBuilder();
        Iterator<f> iterator = versions.iterator();

        while(iterator.hasNext()) {
            f version = iterator.next();
            builder.append(version.b());
            builder.append('/');
            builder.append(version.c());
            // A space goes only between entries, so two entries give "x/1 y/2" with no trailing
            // space, and an empty set gives "".
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    @Override
    public String a() {
        // The registry is checked on each call. Skipping the join when it is empty avoids a
        // trailing space after the fixed part.
        if (this.b.b().isEmpty()) {
            return this.a;
        } else {
            return this.a + " " + d(this.b.b());
        }
    }
}
