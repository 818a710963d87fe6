/*
 * Defers one of three actions on a single target chosen by kind. Kind 0 calls ActivityHandler.u
 * and kind 1 calls HyBidAdView.b. Any other kind treats target as a nested holder and, only when
 * its outer flag d is set, calls F(3, false) on the enclosing object of the holder's listener.
 */
package com.adjust.sdk;

import io.bidmachine.media3.exoplayer.d;

import net.pubnative.lite.sdk.views.HyBidAdView;

public final class HandlerActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public HandlerActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler.u((ActivityHandler) this.target);
                return;
            case 1:
                HyBidAdView.b((HyBidAdView) this.target);
                return;
            default:
                io.bidmachine.media3.exoplayer.a_2.a_3 holder = (io.bidmachine.media3.exoplayer.a_2.a_3) this.target;
                // When d is false, run does nothing for this kind.
                if (holder.this$0.d) {
                    d.a_2 listener = (d.a_2) holder.a;
                    listener.this$0.F(3, false);
                }
        }
    }
}
