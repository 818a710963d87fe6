/*
 * Declares two operations: scheduling an EventListener on a given Executor, and registering a
 * Callback.
 */
package app.events;

import callbacks.Callback;

import java.util.concurrent.Executor;

public interface Dispatcher {
    void schedule(Executor executor, EventListener listener);

    void register(Callback callback);
}
