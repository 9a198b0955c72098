/*
 * Broadcasts each notified event to every subscriber registered for its class, through one
 * PublishSubject shared by all subscriptions.
 */
package com.belsavik.talrovo.sdk.platform.events;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class EventBus implements PlatformEventsNotifier {
    private final PublishSubject<Event> publishSubject = PublishSubject.create();

    <T extends Event> Subscription subscribe(
            Class<T> eventClass,
            EventCallback<T> eventCallback
    ) {
        // ofType also passes subclasses, and callbacks run on the Android main thread; a
        // subscriber sees only events notified after it subscribed.
        final Disposable disposable = publishSubject
                .ofType(eventClass)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventConsumer<>(eventCallback));

        return new Subscription(disposable);
    }

    @Override
    public void notify(Event event) {
        publishSubject.onNext(event);
    }
}
