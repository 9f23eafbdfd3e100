package com.soltevel.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.p.c_2;
import com.google.firebase.p.e_2;
import com.google.firebase.p.h;
import com.google.firebase.p.i;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

public class LibraryVersionsTest extends AppTest {

    @Test
    public void containerGivesTheUserAgentOfTheRegisteredVersions() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(h.a("fire-core", "20.4.2"))
                .addComponent(h.b("fire-app", c -> c.getPackageName().length() + ".0"))
                .addComponent(c_2.b())
                .build();
        String agent = runtime.get(i.class).a();
        assertEquals(new HashSet<>(Arrays.asList("fire-core/20.4.2", "fire-app/23.0")), new HashSet<>(Arrays.asList(agent.split(" "))));
    }

    @Test
    public void kotlinVersionIsRead() {
        assertTrue(e_2.a().matches("\\d+\\.\\d+\\.\\d+"));
    }
}
