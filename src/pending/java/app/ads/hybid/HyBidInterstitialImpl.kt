/*
 * Wraps a loaded HyBid interstitial in the shared interstitial implementation. Its events are
 * routed through the bridge, and it owns the HyBid ad until destroy releases it.
 */
package app.ads.hybid

import android.app.Activity
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import ads.context.AdContext
import interstitial.InterstitialEventReporter
import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd

internal class HyBidInterstitialImpl(
    ctx: AdContext,
    reporter: InterstitialEventReporter,
    ad: HyBidInterstitialAd,
    private val forwarder: ForwardingListener
) : InterstitialImpl(ctx, reporter) {
    private var hyBidAd: HyBidInterstitialAd? = ad

    init {
        forwarder.listener = InterstitialEventBridge(this)
    }

    override fun show(activity: Activity, placement: String): Boolean {
        val ad = hyBidAd
        // The HyBid ad is shown only if it still exists and the base show returns true. After
        // destroy, this always returns false.
        return ad != null && super.show(activity, placement).also { shown ->
            if (shown) {
                ad.show()
            }
        }
    }

    override fun destroy() {
        // Detaching the listener first stops late HyBid callbacks from reporting events on a
        // destroyed ad.
        forwarder.listener = null
        hyBidAd?.destroy()
        hyBidAd = null
        super.destroy()
    }
}
