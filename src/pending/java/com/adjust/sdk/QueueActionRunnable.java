/*
 * Defers one of two static calls on a single target. Kind 0 calls ActivityHandler.i. Any other
 * kind calls Qf$b.b. The target is cast to the type its branch expects.
 */
package com.adjust.sdk;

import com.ironsource.Qf$b;

public final class QueueActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public QueueActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler.i((ActivityHandler) this.target);
                return;
            default:
                Qf$b.b((Qf$b) this.target);
                return;
        }
    }
}
