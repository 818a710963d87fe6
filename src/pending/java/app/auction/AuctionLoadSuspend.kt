/*
 * Per-bid step of an auction: passes each result to the auction, keeps the pending max priority in
 * step with the best result, and counts down outstanding max priority bids, stopping the auction
 * by throwing once none are left and the best bid has the max priority.
 */
package app.auction

import base.AdController
import app.log.LogHolder
import app.dalvavel.DalvaVelResult
import java.util.logging.Level

/**
 * Processes each bid result and interrupts the auction once no max priority bids are left
 * and the best result has the max priority.
 */
internal class AuctionLoadSuspend(
    private val auction: AuctionImpl<AdController>,
) : suspend (DalvaVelResult) -> Unit {

    override suspend operator fun invoke(p1: DalvaVelResult) {
        var shouldInterruptAuction = false
        auction.processBidResult(p1)

        val priorityAdapterSet = auction.priorityAdapterSet
        // Read after processBidResult, so the best result already takes this bid into account.
        val bestSuccessfulPriority = auction.bestResult?.priority
        val maxPriority = priorityAdapterSet.maxPriority
        if (bestSuccessfulPriority != null) {
            priorityAdapterSet.pendingMaxPriority.set(bestSuccessfulPriority)
        }

        if (maxPriority != null && p1.priority == maxPriority) {
            val pendingMaxPriorityBids =
                priorityAdapterSet.pendingMaxPriorityBids.decrementAndGet()
            val log = LogHolder.dalvaVel
            if (log.isEnabled) {
                log.logger.log(
                    Level.FINE,
                    "[DalvaVelPriority] ${priorityAdapterSet.adapters} max priority bids dec. Left: $pendingMaxPriorityBids"
                )
            }
            // Example: with max priority 2 and two pending bids, the first priority-2 bid leaves
            // 1; the second leaves 0 and interrupts the auction if the best priority is 2.
            if (pendingMaxPriorityBids <= 0 &&
                bestSuccessfulPriority == maxPriority
            ) {
                shouldInterruptAuction = true
            }
        }

        if (shouldInterruptAuction) throw AuctionInterruptedException(
            "Auction is interrupted. Priority"
        )
    }
}
