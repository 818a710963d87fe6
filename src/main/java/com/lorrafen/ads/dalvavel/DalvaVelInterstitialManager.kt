/*
 * Interstitial side of the manager: starts one auction per request with the host activity. A null
 * price falls back to the configured minimum.
 */
package com.lorrafen.ads.dalvavel

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.dalvavel.auction.Auction

internal interface DalvaVelInterstitialManager : DalvaVelManager {
    fun loadInterstitial(
        activity: Activity,
        impressionId: ImpressionId,
        price: Double?
    ): Auction<Interstitial>
}
