/*
 * Provides one shared RxJava Scheduler backed by a single named thread, so work scheduled on it
 * runs one task at a time in submission order.
 */
package com.lorrafen.unity;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

public final class UnitySchedulers {

    private static final Scheduler singleScheduler;

    static {
        singleScheduler = Schedulers.from(
                Executors.newSingleThreadExecutor(runnable ->
                        new Thread(runnable, "Unity-Plugin-Thread")));
    }

    public static Scheduler single() {
        return singleScheduler;
    }

}
