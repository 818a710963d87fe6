/*
 * Runs when the link handler accepts the URL: clears the click handler's in-progress flag, then
 * runs the success callback.
 */
package app.vast.handlers;

public final class ClickSuccessRunnable implements Runnable {

    public final ClickHandler clickHandler;
    public final Runnable onSuccess;

    public ClickSuccessRunnable(ClickHandler clickHandler, Runnable onSuccess) {
        this.clickHandler = clickHandler;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void run() {
        ClickHandler clickHandler = this.clickHandler;
        // The flag is cleared first, so a click started from inside onSuccess is accepted rather
        // than rejected as in progress.
        clickHandler.clickInProgress.set(false);
        onSuccess.run();
    }
}
