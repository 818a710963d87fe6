/*
 * Runnable whose constructor fixes kind: a b_2 target gets b() called, and an Observer target gets
 * onComplete().
 */
package app.runnables;

import com.lormetix.adn.b0.b_2;

import observers.Observer;
import observers.ObserverList;

public final class AdDismissTask implements Runnable {
    public final int kind;

    public final Object target;

    public AdDismissTask(b_2 target) {
        this.kind = 0;
        this.target = target;
    }

    /**
     * Only the observer is stored; the notifier argument is not kept.
     */
    public AdDismissTask(ObserverList.Notifier anon, Observer target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: ((b_2) target).b(); break;
            default: ((Observer) target).onComplete(); break;
        }
    }
}
