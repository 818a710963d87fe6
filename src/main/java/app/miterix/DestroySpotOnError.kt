/*
 * Cancellation handler that destroys the ad spot only while the shared flag is still true, so a
 * spot already handed to a banner survives.
 */
package app.miterix

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import java.util.concurrent.atomic.AtomicBoolean

internal class DestroySpotOnError(
    private val shouldDestroy: AtomicBoolean,
    private val adSpot: InneractiveAdSpot
) :
    (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        if (shouldDestroy.get()) {
            adSpot.destroy()
        }
    }
}
