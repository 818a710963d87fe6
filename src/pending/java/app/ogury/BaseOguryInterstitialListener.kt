/*
 * Gives every interstitial callback an empty body, so subclasses override just the events they
 * handle and the rest are dropped.
 */
package app.ogury

import com.ogury.ad.OguryAdError
import com.ogury.ad.OguryInterstitialAd
import com.ogury.ad.OguryInterstitialAdListener

/** No-op [OguryInterstitialAdListener] for listeners that handle only some callbacks. */
internal open class BaseOguryInterstitialListener : OguryInterstitialAdListener {
    /**
     * Subclasses here override either the load and error callbacks or the impression, click and
     * close callbacks.
     */
    override fun onAdLoaded(interstitialAd: OguryInterstitialAd) {}
    override fun onAdError(interstitialAd: OguryInterstitialAd, error: OguryAdError) {}
    override fun onAdClosed(interstitialAd: OguryInterstitialAd) {}
    override fun onAdImpression(interstitialAd: OguryInterstitialAd) {}
    override fun onAdClicked(interstitialAd: OguryInterstitialAd) {}
}
