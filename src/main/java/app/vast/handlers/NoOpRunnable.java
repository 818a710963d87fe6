/*
 * Runnable whose run does nothing, for callers that require a Runnable.
 */
package app.vast.handlers;

public final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
        // Intentionally does nothing.
    }
}
