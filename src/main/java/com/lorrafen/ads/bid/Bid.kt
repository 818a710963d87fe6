package com.lorrafen.ads.bid

import com.lorrafen.ads.AdNetwork

/**
 * One adapter's bid: the network, the adapter that got it, its price and the payload handed on to
 * the mediator. A network that wants to hear of its win or loss overrides the reports.
 */
open class Bid(
    val network: AdNetwork,
    val adapterId: String,
    val price: Float,
    val payload: String
) {

    /**
     * Set by the first win or loss report; later reports are ignored.
     */
    var isReported: Boolean = false
        protected set

    // The creative id of the won ad, where the bidder tells it; the MoPub mediators prefer it to
    // the ad response's.
    open val creativeId: String? = null

    open fun reportWin() {
        isReported = true
    }

    open fun reportLoss() {
        isReported = true
    }

    override fun toString(): String = "Bid(network=$network, adapterId=$adapterId, price=$price)"
}
