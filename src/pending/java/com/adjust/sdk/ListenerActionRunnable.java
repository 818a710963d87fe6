/*
 * Defers one of two static calls taking an object and a second argument. Kind 0 passes an
 * ActivityHandler and an OnIsEnabledListener to ActivityHandler.f. Any other kind passes a
 * ConstraintTrackingWorker and a PendingFuture to ConstraintTrackingWorker.b. Both arguments are
 * cast per branch.
 */
package com.adjust.sdk;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import concurrent.PendingFuture;

public final class ListenerActionRunnable implements Runnable {

    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public ListenerActionRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler.f((ActivityHandler) this.arg1, (OnIsEnabledListener) this.arg2);
                return;
            default:
                ConstraintTrackingWorker.b((ConstraintTrackingWorker) this.arg1, (PendingFuture) this.arg2);
                return;
        }
    }
}
