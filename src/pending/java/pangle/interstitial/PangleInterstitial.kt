/*
 * Interstitial wrapper around the loaded Pangle ad. The base InterstitialImpl decides whether
 * showing may go ahead. destroy detaches the listener and drops the ad before the base class
 * destroys its own state.
 */
package pangle.interstitial

import android.app.Activity

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.impression.AdImpression
import interstitial.InterstitialEvents

internal class PangleInterstitial(
    adImpression: AdImpression,
    eventReporter: InterstitialEvents
) : InterstitialImpl(adImpression, eventReporter) {

    var pagAd: PAGInterstitialAd? = null

    override fun destroy() {
        pagAd?.setAdInteractionListener(null)
        pagAd = null
        super.destroy()
    }

    /**
     * This returns true only when an ad is held and super.show allows it. After destroy, or before
     * pagAd is set, it returns false and the base show is never called.
     */
    override fun show(activity: Activity, anchor: String) =
        pagAd?.let { pagAd ->
            if (super.show(activity, anchor)) {
                pagAd.show(activity)
                true
            } else {
                false
            }
        } ?: false

}
