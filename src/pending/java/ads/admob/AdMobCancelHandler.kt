/*
 * Cancellation callback for one banner load. While the shared pending flag is still true, it
 * destroys and detaches the AdView; the cause is not used.
 */
package ads.admob

import com.google.android.gms.ads.AdView
import java.util.concurrent.atomic.AtomicBoolean
import views.detach

class AdMobCancelHandler(
    loader: RalneLiaLoader,
    val pending: AtomicBoolean,
    val adView: AdView,
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        if (pending.get()) {
            adView.run {
                destroy()
                detach()
            }
        }
    }
}
