/*
 * Records ad close times by subscribing to the interstitial and rewarded code streams at
 * construction. Each time a close code arrives, it stores the calendar's current timestamp.
 */
package com.lorrafen.ads

import com.lorrafen.utils.CalendarProvider
import io.reactivex.Observable

class AdStatsImpl(
    interstitialObservable: Observable<Int>,
    rewardedObservable: Observable<Int>,
    calendar: CalendarProvider
) : AdStats {

    /**
     * Stays 0 until the first close event and can only be written by the subscription below.
     */
    override var lastInterstitialCloseTime: Long = 0L
        private set

    override var lastRewardedCloseTime: Long = 0L
        private set

    init {
        // Only code 4 updates the interstitial time and only code 5 updates the rewarded time; all
        // other codes are ignored.
        interstitialObservable
            .filter { it == 4 } // interstitial closed
            .subscribe { lastInterstitialCloseTime = calendar.nowTimestamp() }

        rewardedObservable
            .filter { it == 5 } // rewarded closed
            .subscribe { lastRewardedCloseTime = calendar.nowTimestamp() }
    }
}
