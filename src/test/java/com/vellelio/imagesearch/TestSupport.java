package com.vellelio.imagesearch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.disposables.Disposables;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

/**
 * Shared by the tests: starts the stand-in servers before the app reads its address settings, and
 * waits for answers that background requests post to the main thread.
 */
public final class TestSupport {
    static {
        StubServers.start();
    }

    private TestSupport() {
    }

    /** Call first in a test class (before the app's Constant is loaded), so the servers run. */
    public static void servers() {
    }

    /**
     * Until RxJavaPlugins.reset(), every query answered to an observer made inside the screen's
     * class fails on the main thread, as it does offline.
     */
    public static void failQueriesOf(Class<?> screen) {
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            if (!observer.getClass().getName().startsWith(screen.getName() + "$")) return observer;
            observer.onSubscribe(Disposables.empty());
            new Handler(Looper.getMainLooper()).post(() -> observer.onError(new IOException("offline")));
            return new TestObserver<>();
        });
    }

    /** Runs the main looper, moving its clock on, until the condition holds or 15 s have passed. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
