/*
 * Checks the platform-info components end to end inside a ComponentRuntime, and checks that the
 * Kotlin version can be read at runtime.
 */
package com.soltevel.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.KotlinDetector;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

public class LibraryVersionsTest extends AppTest {

    @Test
    public void containerGivesTheUserAgentOfTheRegisteredVersions() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run runs the runtime's events on the calling thread. The fromContext extractor
        // turns the package name's length into a version: com.soltevel.statistics has 23
        // characters, giving fire-app/23.0.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(LibraryVersionComponent.create("fire-core", "20.4.2"))
                .addComponent(LibraryVersionComponent.fromContext("fire-app", c -> c.getPackageName().length() + ".0"))
                .addComponent(DefaultUserAgentPublisher.component())
                .build();
        String agent = runtime.get(UserAgentPublisher.class).getUserAgent();
        // Compared as sets of tokens, because the container's set of LibraryVersion entries has no
        // fixed order and the two tokens may come in either order.
        assertEquals(new HashSet<>(Arrays.asList("fire-core/20.4.2", "fire-app/23.0")), new HashSet<>(Arrays.asList(agent.split(" "))));
    }

    @Test
    public void kotlinVersionIsRead() {
        // Expects a major.minor.patch string. A null return would throw here instead of failing
        // the match.
        assertTrue(KotlinDetector.detectVersion().matches("\\d+\\.\\d+\\.\\d+"));
    }
}
