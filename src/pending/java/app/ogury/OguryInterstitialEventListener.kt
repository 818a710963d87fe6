/*
 * Routes the shown ad's impression, click and close callbacks to setState on the wrapped
 * interstitial with fixed codes; load callbacks stay no-ops from the base.
 */
package app.ogury

import com.ogury.ad.OguryInterstitialAd

/** Forwards Ogury interstitial events to [OguryInterstitial] as state codes. */
internal class OguryInterstitialEventListener(
    private val interstitial: OguryInterstitial
) : BaseOguryInterstitialListener() {

    override fun onAdImpression(interstitialAd: OguryInterstitialAd) =
        interstitial.setState(3)

    override fun onAdClicked(interstitialAd: OguryInterstitialAd) =
        interstitial.setState(5)

    override fun onAdClosed(interstitialAd: OguryInterstitialAd) =
        interstitial.setState(6)
}
