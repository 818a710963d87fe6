/*
 * Interstitial ad that holds a loaded Ogury ad, shows it through the base class and releases it on
 * destroy.
 */
package app.ogury

import android.app.Activity
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.ogury.ad.OguryInterstitialAd
import impression.AdImpression
import interstitial.InterstitialEvents

/** Loaded Ogury interstitial ad instance. */
internal class OguryInterstitial(
    adImpression: AdImpression,
    events: InterstitialEvents
) : InterstitialImpl(adImpression, events) {

    internal var ogAd: OguryInterstitialAd? = null

    override fun destroy() {
        // Cleared before the base destroy, so any later show returns false.
        ogAd = null
        super.destroy()
    }

    override fun show(activity: Activity, placement: String): Boolean {
        val ogAd = ogAd
        // Short-circuit order matters: super.show runs only for a loaded ad, and ogAd.show runs
        // only after super.show returns true.
        return if (ogAd != null && ogAd.isLoaded() && super.show(activity, placement)) {
            ogAd.show()
            true
        } else {
            false
        }
    }
}
