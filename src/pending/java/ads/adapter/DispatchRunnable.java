/*
 * Runnable whose type code picks the action: type 0 treats target as an ad container and reports
 * onAdShown to its listener, and any other value passes target as an InterstitialAd to a static
 * adapter method.
 */
package ads.adapter;

import adevents.AdCallback;

import com.ironsource.adapters.vungle.interstitial.VungleInterstitialAdapter;
import com.vungle.ads.InterstitialAd;

public final class DispatchRunnable implements Runnable {

    public final int type;

    public final Object target;

    public DispatchRunnable(Object target, int type) {

        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (this.type) {
            case 0:
                // The constructor does not check target against type, so a mismatch fails with
                // ClassCastException here at run time.
                AdViewContainer container = (AdViewContainer) this.target;
                AdCallback listener = container.listener;
                if (listener != null) {
                    listener.onAdShown(container);
                    return;
                }
                return;

            default:
                VungleInterstitialAdapter.a((InterstitialAd) this.target);
        }
    }
}
