/*
 * Holds at most one cached bid per ad type and drops it after a timeout. compareAndSet stores a
 * bid atomically and restarts a delayed runnable on the handler; when that runnable fires, the bid
 * is cleared and onBidExpired is called. getAndClear cancels the timer before taking the bid, so a
 * bid that has been consumed does not later trigger expiry.
 */
package com.lorrafen.ads.bid.cache

import android.os.Handler
import android.os.Looper
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import java.util.concurrent.atomic.AtomicReference

/**
 * 10 * 60 * 1000 = 600000 ms, ten minutes.
 */
private const val EXPIRE_MILLIS = 10L * 60L * 1000L

internal class BidCacheManager(
    private val adType: AdType,
    private val expireTimeoutMillis: Long = EXPIRE_MILLIS,
    private val handler: Handler = Handler(Looper.getMainLooper()),
    private val onBidExpired: () -> Unit
) {

    private val bid = AtomicReference<Bid>()

    /**
     * Runs on the handler's looper, which is the main looper unless another handler is passed in.
     */
    private val expireRunnable = Runnable {
        BidManagerLog.d("$adType bid expired: $bid")
        getAndClear()
        onBidExpired()
    }

    /**
     * Sets the value to [newBid] and resets expire timer if the current value
     * is equal to the expected value according to [oldBid].
     */
    fun compareAndSet(oldBid: Bid?, newBid: Bid): Boolean {
        return if (bid.compareAndSet(oldBid, newBid)) {
            BidManagerLog.d("$adType bid added to cache: $bid")
            restartExpireTimer()
            true
        } else {
            BidManagerLog.v("$adType bid add to cache skipped, old bid not as expected")
            false
        }
    }

    fun get(): Bid? = bid.get()

    fun getAndClear(): Bid? {
        cancelExpireTimer()
        return bid.getAndSet(null)
    }

    private fun startExpireTimer() {
        handler.postDelayed(expireRunnable, expireTimeoutMillis)
    }

    private fun cancelExpireTimer() {
        handler.removeCallbacks(expireRunnable)
    }

    private fun restartExpireTimer() {
        cancelExpireTimer()
        startExpireTimer()
    }

}
