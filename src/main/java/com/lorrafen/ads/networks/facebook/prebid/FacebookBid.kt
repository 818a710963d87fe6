/*
 * Keeps a Facebook bid together with its bidding-kit response so the outcome can be sent back to
 * Facebook at most once. reportWin and reportLoss share the isReported flag, so whichever runs
 * first sends its notification and any later call only logs a warning.
 */
package com.lorrafen.ads.networks.facebook.prebid

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.utils.withIoThreadPool
import com.facebook.biddingkit.gen.BidWithNotification


/**
 * Successful bid result from Facebook.
 */
internal class FacebookBid internal constructor(
    network: AdNetwork,
    adapterId: String,
    price: Float,
    payload: String,
    private val networkBid: BidWithNotification
) : Bid(network, adapterId, price, payload) {

    override fun reportWin() {
        if (isReported) {
            BidManagerLog.w("Already reported to Facebook. Ignore")
            return
        }
        // The flag is set before the background call starts, so a failed notification is not
        // retried.
        isReported = true
        BidManagerLog.d("Report Facebook win")

        // The notification runs on the io scheduler. Errors are logged and then swallowed.
        withIoThreadPool(BidManagerLog, "Report Facebook win failed") {
            networkBid.notifyWin()
        }
    }

    override fun reportLoss() {
        if (isReported) {
            BidManagerLog.w("Already reported to Facebook. Ignore")
            return
        }
        isReported = true
        BidManagerLog.d("Report Facebook loss")

        withIoThreadPool(BidManagerLog, "Report Facebook loss failed") {
            networkBid.notifyLoss()
        }
    }
}
