/*
 * Runs when the suspended banner load is cancelled. It stops the bid job and, if the shared
 * loading flag is still set, detaches the listener and destroys any view already created.
 */
package ads.amazon.banner

import com.amazon.device.ads.DTBAdView
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicBoolean

class LoadCancelHandler(
    val job: Job,
    adapter: AmazonBannerDalvaVelAdapter,
    private val destroyed: AtomicBoolean,
    private val adViewRef: Ref.ObjectRef<DTBAdView?>,
    private val listenerProxy: ListenerProxy,
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        job.cancel()
        val adView = adViewRef.element

        // A callback that takes the view clears this flag first, so a cleared flag leaves the view
        // to that callback.
        if (destroyed.get()) {
            listenerProxy.listener = null
            adView?.destroy()
        }
    }

}
