/*
 * Declares the rewarded entry point of the dalvavel managers: it takes the activity, an impression
 * id and an optional price, and returns an auction for a rewarded ad.
 */
package com.lorrafen.ads.dalvavel.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.rewarded.Rewarded
import com.lorrafen.ads.dalvavel.DalvaVelManager
import com.lorrafen.ads.dalvavel.auction.Auction

internal interface RewardedDalvaVelManager : DalvaVelManager {

    /**
     * Load dalvavel ad.
     */
    fun load(activity: Activity, impressionId: ImpressionId, price: Double?): Auction<Rewarded>
}
