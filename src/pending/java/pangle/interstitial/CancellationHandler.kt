/*
 * Runs when the load coroutine is cancelled. While the load is still flagged as in progress, it
 * removes the interaction listener from any ad already placed in the holder.
 */
package pangle.interstitial

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

internal class CancellationHandler(
    private val provider: PangleInterstitialProvider,
    private val loading: AtomicBoolean,
    private val adHolder: Ref.ObjectRef<PAGInterstitialAd>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (loading.get()) {
            adHolder.element?.setAdInteractionListener(null)
        }
    }
}
