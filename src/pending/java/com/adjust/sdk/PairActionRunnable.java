/*
 * Defers one of two static calls on a pair of objects. Kind 0 passes an ActivityHandler and an
 * AdjustAdRevenue to ActivityHandler.r. Any other kind passes a Pd and an O9 to Pd.b. The
 * arguments must match their branch's types.
 */
package com.adjust.sdk;

import com.ironsource.O9;
import com.ironsource.Pd;

public final class PairActionRunnable implements Runnable {

    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public PairActionRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler.r((ActivityHandler) this.arg1, (AdjustAdRevenue) this.arg2);
                return;
            default:
                Pd.b((Pd) this.arg1, (O9) this.arg2);
                return;
        }
    }
}
