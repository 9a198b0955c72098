/*
 * Wraps one bus Disposable; cancel disposes it, stopping further events to that callback.
 */
package com.belsavik.talrovo.sdk.platform.events;

import io.reactivex.disposables.Disposable;

public class Subscription {
    private final Disposable disposable;

    Subscription(Disposable disposable) {
        this.disposable = disposable;
    }

    public void cancel() {
        disposable.dispose();
    }
}
