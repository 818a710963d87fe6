/*
 * Builds an interstitial MRAID view from the ad params and loads the markup into it. An
 * MraidAdHolder ties the view to its listeners: the holder's ad listener becomes the view's banner
 * listener, and the app-event listener is set while the builder is configured. The finished view
 * and the holder are attached to the interstitial session before loading begins. Failures are
 * reported and passed to the callback.
 */
package ad.mraid2

import adcore.ErrorReporter
import aderrors.AdErrors
import android.content.Context
import app.ads.unified.FullScreenAdCallback
import mraid.MraidAdHolder
import mraid.MraidPlacementType
import mraid.MraidView

class MraidInterstitialLoader(
    val interstitial: InterstitialSession,
    val params: AdParams,
    val context: Context,
    val callback: FullScreenAdCallback,
    val creativeAdm: String
) : Runnable {

    override fun run() {
        try {
            val listeners = MraidAdHolder()
            val adParams = MraidView.Builder(MraidPlacementType.INTERSTITIAL).apply {
                adSize = params.loadingMode
                publisherUrl = params.publisherUrl
                minAllowedMainLoopSize = params.minAllowedMainLoopSize
                shouldOpenActivity = params.shouldOpenActivity
                listeners.onAppEvent = InterstitialListener(context, callback, interstitial.sessionPreload)
                nativeClickCatchingAllowed = params.nativeClickCatchingAllowed
                mustCloseImmersiveMode = params.mustCloseImmersiveMode
                hideCloseButton = params.hideCloseButton
                showDarkLoader = params.showDarkLoader
                consumeBackKeyEvents = params.consumeBackKeyEvents
                consumeTapEvents = params.consumeTapEvents
                controlReadyState = params.controlReadyState
                sessionPreload = interstitial.sessionPreload
                withoutTimerId = true
                bannerListener = listeners.adListener
            }
            val mraidView = MraidView(context, adParams)
            // Filled in after construction, because the holder's listener is wired into the
            // builder before the view exists.
            listeners.mraidView = mraidView
            // Attached before load starts, so the session can reach the view as soon as it begins
            // loading.
            interstitial.holder = listeners
            mraidView.load(creativeAdm)
        } catch (e: Throwable) {
            ErrorReporter.report(e)
            callback.onAdFailed(AdErrors.fromThrowable("Exception loading MRAID fullscreen object", e))
        }
    }
}
