/*
 * Executor that hands every runnable to the wrapped dispatcher, so code that expects an Executor
 * runs its work through that dispatcher.
 */
package lormetix.bridge;

import com.lormetix.adn.common.Dispatcher;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public final Dispatcher dispatcher;

    public DirectExecutor(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.dispatcher.dispatch(runnable);
    }
}
