package ad.measure;

import androidx.annotation.CallSuper;

/**
 * Runnable that runs {@link #execute()} and logs any throwable instead of propagating it.
 */
public interface SafeRunnable extends Runnable {
    @CallSuper
    @Override
    default void run() {
        try {
            execute();
        } catch (Throwable e) {
            // A failure while logging is swallowed too, so run never throws.
            try {
                util.Logger.error(e);
            } catch (Throwable ignored) {
            }
        }
    }

    void execute() throws Throwable;
}
