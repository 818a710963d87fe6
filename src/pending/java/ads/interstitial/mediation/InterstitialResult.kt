/*
 * Models the two outcomes a mediator's show can report. A failure holds a message and optional ad
 * info. A success wraps the shown interstitial controller together with its ad info and floor
 * metadata.
 */
package ads.interstitial.mediation

import base.AdController
import c7.MediatorResult
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import g5.AdWrapper
import w2.Floor
import ads.interstitial.InterstitialAd2

internal sealed interface InterstitialResult : MediatorResult<InterstitialAd2> {

    class FailResult(
        private val message: String,
        private val ad: AdWrapper? = null
    ) : InterstitialResult {

        override fun getAdInfo(): AdWrapper? = ad

        /**
         * Only the message appears in the string, and the ad info is left out.
         */
        override fun toString(): String = "Fail: $message"
    }

    class SuccessResult(
        private val interstitial: InterstitialImpl,
        private val adInfo: AdWrapper?,
        private val metadata: Floor?
    ) : InterstitialResult, MediatorResult.Success {

        override fun getMetadata(): Floor? = metadata

        override fun getAdInfo(): AdWrapper? = adInfo

        override fun getAd(): AdController = interstitial

        override fun toString(): String {
            // Prints the impression's network name in upper case.
            return "Success: ${interstitial.getImpressionData().network.networkName.uppercase()}"
        }
    }
}
