/*
 * Tests that events published before a() reach no handler, and that afterwards the held String
 * event and a later one reach only the still-subscribed handler, each through the given executor.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class jTest {
    @Test
    public void holdsEventsUntilReadyThenDeliversOnTheGivenExecutor() {
        List<Object> delivered = new ArrayList<>();
        List<Runnable> ranOnExecutor = new ArrayList<>();
        // Records each task and then runs it inline, so deliveries can be seen at once and
        // counted.
        Executor executor = task -> {
            ranOnExecutor.add(task);
            task.run();
        };
        j bus = new j(executor);
        EventHandler<String> handler = event -> delivered.add(event.getPayload());
        EventHandler<String> unsubscribed = event -> delivered.add("unsubscribed handler got " + event.getPayload());
        bus.subscribe(String.class, handler);
        bus.subscribe(String.class, unsubscribed);
        // Removed before anything is published, so any payload it received would break both
        // equality checks.
        bus.unsubscribe(String.class, unsubscribed);

        bus.publish(new Event<>(String.class, "held"));
        bus.publish(new Event<>(Integer.class, 1));
        assertTrue(delivered.isEmpty());

        bus.a();
        assertEquals(List.of("held"), delivered);
        bus.publish(new Event<>(String.class, "direct"));
        assertEquals(List.of("held", "direct"), delivered);
        // One task per delivered payload; the Integer event, which has no handler, must add none.
        assertEquals(2, ranOnExecutor.size());
    }
}
