/*
 * Routes events to handlers registered per event class, each with its own executor, and holds back
 * every event published before a() is called. Until then publish only queues events. a() takes the
 * queue once under the lock and sets it to null, then replays the queued events in order through
 * publish, which from then on dispatches at once. Handler maps change only under the object's
 * lock, while dispatch iterates a live ConcurrentHashMap entry set outside it.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class j implements Subscriber, Publisher {
    private final Executor defaultExecutor;
    /**
     * Keyed by the exact class from event.getType(), so an event reaches only handlers registered
     * for that class, not for its supertypes.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();
    /**
     * Non-null means replay has not happened yet; a() sets it to null for good.
     */
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

    j(Executor executor) {
        this.defaultExecutor = executor;
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> map = this.handlerMap.get(event.getType());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    private static void deliver(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    void a() {
        Queue<Event<?>> queueToExecute;
        synchronized (this) {
            if (this.pendingEvents != null) {
                queueToExecute = this.pendingEvents;
                this.pendingEvents = null;
            } else {
                queueToExecute = null;
            }
        }
        if (queueToExecute != null) {
            // Replay runs outside the lock; since pendingEvents is already null, these calls
            // dispatch rather than queue again.
            for (Event<?> event : queueToExecute) {
                publish(event);
            }
        }
    }

    @Override
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        // Each handler gets its own task on its own executor, so delivery order across handlers
        // depends on the executors.
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            entry.getValue().execute(() -> deliver(entry, event));
        }
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers;
        // Registering the same handler again for a type replaces its executor instead of adding a
        // second entry.
        if (this.handlerMap.containsKey(type)) {
            handlers = this.handlerMap.get(type);
        } else {
            handlers = new ConcurrentHashMap<>();
            this.handlerMap.put(type, handlers);
        }
        ((Map) handlers).put(handler, executor);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        if (this.handlerMap.containsKey(type)) {
            Map<EventHandler<Object>, Executor> handlers = this.handlerMap.get(type);
            handlers.remove(handler);
            // A type's map is dropped once its last handler goes, so getHandlers then returns an
            // empty set.
            if (handlers.isEmpty()) {
                this.handlerMap.remove(type);
            }
        }
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        // Uses the executor given to the constructor.
        subscribe(type, this.defaultExecutor, handler);
    }
}
