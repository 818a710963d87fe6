/*
 * Bid filter that lets every result through.
 */
package app.auction

import app.dalvavel.DalvaVelResult

/** Accepts every bid result. */
internal object AuctionLoadNoOp : suspend (DalvaVelResult) -> Boolean {
    override suspend fun invoke(p1: DalvaVelResult): Boolean = true
}
