/*
 * Defers one of two static calls on a pair of objects. Kind 0 passes an ActivityHandler and an
 * OnIsEnabledListener to ActivityHandler.b. Any other kind calls Rd.b.
 */
package com.adjust.sdk;

import com.ironsource.Rd;
import com.unity3d.ironsourceads.rewarded.RewardedAd;

public final class RewardActionRunnable implements Runnable {

    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public RewardActionRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler.b((ActivityHandler) this.arg1, (OnIsEnabledListener) this.arg2);
                return;
            default:
                // Here arg1 must be the RewardedAd and arg2 the Rd, the reverse of the usual
                // owner-first order.
                Rd.b((RewardedAd) this.arg1, (Rd) this.arg2);
                return;
        }
    }
}
