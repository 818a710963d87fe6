/*
 * Turns Pangle's interaction callbacks into changeState calls on a single PangleInterstitial:
 * click becomes 5, dismiss becomes 6 and show becomes 3.
 */
package pangle.interstitial

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener

/**
 * Forwards Pangle interaction callbacks to the interstitial as state codes.
 */
internal class InteractionRelay(private val interstitial: PangleInterstitial) :
    PAGInterstitialAdInteractionListener {

    override fun onAdClicked() {
        interstitial.changeState(5)
    }

    override fun onAdDismissed() {
        interstitial.changeState(6)
    }

    override fun onAdShowed() {
        interstitial.changeState(3)
    }
}
