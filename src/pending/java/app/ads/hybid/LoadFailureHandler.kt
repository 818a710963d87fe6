/*
 * Runs when a load coroutine is cancelled. If no success callback has cleared the flag, it
 * detaches the listener and destroys the HyBid ad, so late callbacks are dropped.
 */
package app.ads.hybid

import java.util.concurrent.atomic.AtomicBoolean
import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd

internal class LoadFailureHandler(
    adLoader: VerveInterstitialLoader,
    private val pending: AtomicBoolean,
    private val hyBidAd: HyBidInterstitialAd,
    private val forwarder: ForwardingListener
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (pending.get()) {
            forwarder.listener = null
            hyBidAd.destroy()
        }
    }
}
