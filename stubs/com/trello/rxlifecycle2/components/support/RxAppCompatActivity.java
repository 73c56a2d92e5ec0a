/*
 * Stand-in for rxlifecycle2-components' RxAppCompatActivity (com.trello.rxlifecycle2.components
 * .support), whose served build sits on the old support library: the same part written on
 * androidx AppCompatActivity, over the served rxlifecycle core. A stream bound with
 * bindToLifecycle() ends at the lifecycle step that undoes the one it was bound in (create ->
 * destroy, start -> stop, resume -> pause).
 */
package com.trello.rxlifecycle2.components.support;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

public abstract class RxAppCompatActivity extends AppCompatActivity {

    private enum Event { CREATE, START, RESUME, PAUSE, STOP, DESTROY }

    private static final Function<Event, Event> CLOSING = new Function<Event, Event>() {
        @Override
        public Event apply(Event e) {
            switch (e) {
                case CREATE:
                    return Event.DESTROY;
                case START:
                    return Event.STOP;
                case RESUME:
                    return Event.PAUSE;
                case PAUSE:
                    return Event.STOP;
                case STOP:
                    return Event.DESTROY;
                default:
                    throw new OutsideLifecycleException("Cannot bind to Activity lifecycle after destroy.");
            }
        }
    };

    private final BehaviorSubject<Event> lifecycle = BehaviorSubject.create();

    /**
     * Only bindToLifecycle is offered, over a private event type; rxlifecycle's
     * RxAppCompatActivity also has lifecycle() and bindUntilEvent() with its public ActivityEvent.
     */
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycle, CLOSING);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.onNext(Event.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.onNext(Event.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.onNext(Event.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.onNext(Event.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.onNext(Event.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.onNext(Event.DESTROY);
        super.onDestroy();
    }
}
