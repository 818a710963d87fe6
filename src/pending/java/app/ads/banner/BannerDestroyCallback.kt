package app.ads.banner

import com.inmobi.ads.InMobiBanner
import java.util.concurrent.atomic.AtomicBoolean

/** Destroys the banner when the request is cancelled before the load has finished. */
internal class BannerDestroyCallback(
    private val pending: AtomicBoolean,
    private val banner: InMobiBanner
) : (Throwable?) -> Unit {

    /**
     * pending is cleared on a successful load, so a later cancellation leaves the banner to its
     * adapter.
     */
    override fun invoke(cause: Throwable?) {
        if (pending.get()) {
            banner.destroy()
        }
    }
}
