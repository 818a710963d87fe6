/*
 * Completion callback for an auction's bid flow: when the flow ends it finishes the auction as not
 * timed out and logs the result, without looking at the throwable argument.
 */
package app.auction

import base.AdController
import app.log.LogHolder
import app.dalvavel.DalvaVelResult
import kotlinx.coroutines.flow.FlowCollector
import java.util.logging.Level

/** Finishes the auction when the bid flow completes, unless it is already completed. */
internal class AuctionLoadCompleteHandler(
    private val auction: AuctionImpl<AdController>,
) : suspend (FlowCollector<DalvaVelResult>, Throwable?) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<DalvaVelResult>,
        p2: Throwable?,
    ) {
        // The completed flag stops a second finish when the auction has already been finished.
        if (!auction.completed.get()) {
            val result = auction.finish(isTimeout = false)
            val log = LogHolder.dalvaVel
            if (log.isEnabled) {
                log.logger.log(Level.CONFIG, "${auction.tag} complete: $result")
            }
        }
    }
}
