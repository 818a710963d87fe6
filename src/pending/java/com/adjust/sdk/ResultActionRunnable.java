/*
 * Defers one of three static calls on an object and a companion value. Kind 0 passes an
 * AdjustEvent to ActivityHandler.v. Kind 1 passes an IronSourceError to Pd.c. Any other kind
 * passes a HyBidAdvertisingId and its Listener to HyBidAdvertisingId.b. Both arguments are cast
 * according to the branch.
 */
package com.adjust.sdk;

import com.ironsource.Pd;
import com.ironsource.mediationsdk.logger.IronSourceError;

import net.pubnative.lite.sdk.utils.HyBidAdvertisingId;

public final class ResultActionRunnable implements Runnable {

    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public ResultActionRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler.v((ActivityHandler) this.arg1, (AdjustEvent) this.arg2);
                return;
            case 1:
                Pd.c((Pd) this.arg1, (IronSourceError) this.arg2);
                return;
            default:
                HyBidAdvertisingId.b((HyBidAdvertisingId) this.arg1, (HyBidAdvertisingId.Listener) this.arg2);
                return;
        }
    }
}
