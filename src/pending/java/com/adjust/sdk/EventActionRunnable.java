/*
 * Defers one of two static calls that take a pair of objects. Kind 0 passes an ActivityHandler and
 * an AdjustEvent to ActivityHandler.N. Any other kind passes an l1 and an lk_2 to l1.a. The
 * arguments must match the types their branch expects.
 */
package com.adjust.sdk;

import com.inmobi.media.l1;
import com.inmobi.media.lk_2;

public final class EventActionRunnable implements Runnable {

    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public EventActionRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler.N((ActivityHandler) this.arg1, (AdjustEvent) this.arg2);
                return;
            default:
                l1.a((l1) this.arg1, (lk_2) this.arg2);
                return;
        }
    }
}
