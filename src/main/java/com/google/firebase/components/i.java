package com.google.firebase.components;

import com.google.firebase.events.Event;

import java.util.Map;

/**
 * The task that hands one event to one subscribed handler, run on that handler's executor.
 */
final class i implements Runnable {
    private final Map.Entry entry;
    private final Event event;

    private i(Map.Entry entry, Event event) {
        this.entry = entry;
        this.event = event;
    }

    static Runnable a(Map.Entry entry, Event event) {
        return new i(entry, event);
    }

    @Override
    public void run() {
        j.access$2000(entry, event);
    }
}
