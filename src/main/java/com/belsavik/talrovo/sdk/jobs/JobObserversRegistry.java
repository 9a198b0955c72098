/*
 * Tracks the Disposable of each pending JobObserver so that runs can be cancelled by listener.
 * Every method synchronizes on the registry, because observers register and unregister from
 * scheduler threads while removals come from callers.
 */
package com.belsavik.talrovo.sdk.jobs;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class JobObserversRegistry {
    
    /**
     * JobObserver does not override equals, so each observer instance is its own key.
     */
    private final Map<JobObserver<?>, Disposable> subscriptions;
    
    JobObserversRegistry() {
        subscriptions = new HashMap<>();
    }
    
    synchronized void register(final JobObserver<?> jobObserver, final Disposable disposable) {
        subscriptions.put(jobObserver, disposable);
    }
    
    synchronized void unregister(final JobObserver<?> jobObserver) {
        subscriptions.remove(jobObserver);
    }
    
    /**
     * Scans every entry because the map is keyed by observer rather than by listener, and removing
     * through the iterator avoids ConcurrentModificationException.
     */
    synchronized void removeJobExecutedListener(final OnJobExecutedListener jobExecutedListener) {
        final Iterator<Map.Entry<JobObserver<?>, Disposable>> iterator = subscriptions.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<JobObserver<?>, Disposable> entry = iterator.next();
            final OnJobExecutedListener listener = entry.getKey().getJobExecutedListener();
            // Matching uses equals and does not stop at the first hit, so every pending run with
            // an equal listener is disposed.
            if (listener.equals(jobExecutedListener)) {
                entry.getValue().dispose();
                iterator.remove();
            }
        }
    }
    
    synchronized boolean isRegistered(final JobObserver<?> jobObserver) {
        return subscriptions.containsKey(jobObserver);
    }
    
}
