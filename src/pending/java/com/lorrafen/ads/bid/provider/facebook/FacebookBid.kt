/*
 * Wraps a Facebook bidding response as a Bid and sends its win or loss notice back through the
 * kit's notifier. Both report methods check and set the same reported flag from Bid. Whichever
 * report runs first sends its notice, and later calls only log a warning. The notice runs on the
 * RxJava io scheduler, and any failure is logged and then dropped.
 */
package com.lorrafen.ads.bid.provider.facebook

import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.utils.doLogError
import com.facebook.biddingkit.gen.BidWithNotification
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class FacebookBid(
    network: String,
    price: Float,
    payload: String,
    private val networkBid: BidWithNotification
) : Bid(network, price, payload) {

    override fun reportWin() {
        if (isReported()) {
            BidManagerLog.w("Already reported to Facebook. Ignore")
            return
        }
        // The flag is set before the async notice is sent, so a failed notice is never retried.
        setReported(true)

        BidManagerLog.d("Report Facebook win")
        // Fire-and-forget: the caller returns at once, and onErrorComplete keeps an error from
        // reaching RxJava's global error handler.
        Completable.fromAction { networkBid.notifyWin() }
            .subscribeOn(Schedulers.io())
            .doOnError(BidManagerLog.doLogError("Report Facebook win failed"))
            .onErrorComplete()
            .subscribe()
    }

    override fun reportLoss() {
        if (isReported()) {
            BidManagerLog.w("Already reported to Facebook. Ignore")
            return
        }
        setReported(true)

        BidManagerLog.d("Report Facebook loss")
        Completable.fromAction { networkBid.notifyLoss() }
            .subscribeOn(Schedulers.io())
            .doOnError(BidManagerLog.doLogError("Report Facebook loss failed"))
            .onErrorComplete()
            .subscribe()
    }
}
