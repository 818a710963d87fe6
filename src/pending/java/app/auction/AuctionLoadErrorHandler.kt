/*
 * Error callback for an auction's bid flow: records the throwable as the auction's last error,
 * then logs it at a level chosen by the kind of throwable.
 */
package app.auction

import base.AdController
import app.log.LogHolder
import app.dalvavel.DalvaVelResult
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.FlowCollector
import java.util.logging.Level

/** Stores the auction's last error and logs it. */
internal class AuctionLoadErrorHandler(
    private val auction: AuctionImpl<AdController>,
) : suspend (FlowCollector<DalvaVelResult>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<DalvaVelResult>,
        p2: Throwable,
    ) {
        val tag = auction.tag
        // Stored before the branch, so timeouts and interruptions are kept as lastError too, not
        // only unexpected failures.
        auction.lastError = p2
        when (p2) {
            is TimeoutCancellationException -> {
                val log = LogHolder.dalvaVel
                if (log.isEnabled) log.logger.log(Level.CONFIG, "$tag DalvaVel timeout")
            }
            is AuctionInterruptedException -> {
                val log = LogHolder.dalvaVel
                if (log.isEnabled) log.logger.log(Level.CONFIG, "$tag is interrupted: max priority bid received")
            }
            else -> {
                val log = LogHolder.dalvaVel
                if (log.isEnabled) log.logger.log(Level.SEVERE, "$tag Error", p2)
            }
        }
    }
}
