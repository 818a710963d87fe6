/*
 * Handles cancellation of a banner load by detaching the listener, destroying the view and
 * removing it from its parent, but only while the pending flag is still set.
 */
package bidmachine

import io.bidmachine.banner.BannerView
import java.util.concurrent.atomic.AtomicBoolean
import ui.ViewUtils

class DestroyOnCancel(
    loader: BidMachineBannerLoader,
    val pending: AtomicBoolean,
    val adView: BannerView,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        if (pending.get()) {
            adView.setListener(null)
            adView.destroy()
            ViewUtils.removeFromParent(adView)
        }
    }
}
