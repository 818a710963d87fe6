/*
 * Lets one of four static calls run later as a Runnable, chosen by kind. Kind 0 calls
 * ActivityHandler.B, kind 1 calls Nd.j, kind 2 calls MolocoBannerAdapter.a, and any other kind
 * calls VastRewardedViewModel.c. Each call receives target cast to the type its branch expects, so
 * a mismatched target makes run throw ClassCastException.
 */
package com.adjust.sdk;

import com.ironsource.Nd;
import com.ironsource.adapters.moloco.banner.MolocoBannerAdapter;

import net.pubnative.lite.sdk.rewarded.viewModel.VastRewardedViewModel;

public final class ActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler.B((ActivityHandler) this.target);
                return;
            case 1:
                Nd.j((Nd) this.target);
                return;
            case 2:
                MolocoBannerAdapter.a((MolocoBannerAdapter) this.target);
                return;
            default:
                VastRewardedViewModel.c((VastRewardedViewModel) this.target);
                return;
        }
    }
}
