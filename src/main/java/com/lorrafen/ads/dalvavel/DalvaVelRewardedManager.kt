/*
 * Rewarded side of the manager: starts one auction per request with the host activity. A null
 * price falls back to the configured minimum.
 */
package com.lorrafen.ads.dalvavel

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.rewarded.Rewarded
import com.lorrafen.ads.dalvavel.auction.Auction

internal interface DalvaVelRewardedManager : DalvaVelManager {
    fun loadRewarded(
        activity: Activity,
        impressionId: ImpressionId,
        price: Double?
    ): Auction<Rewarded>
}
