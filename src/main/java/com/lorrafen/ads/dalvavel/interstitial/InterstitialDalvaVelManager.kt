/*
 * Declares the interstitial entry point of the dalvavel managers: given the activity, an
 * impression id and an optional price, it returns an auction for an interstitial.
 */
package com.lorrafen.ads.dalvavel.interstitial

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.dalvavel.DalvaVelManager
import com.lorrafen.ads.dalvavel.auction.Auction

internal interface InterstitialDalvaVelManager : DalvaVelManager {

    /**
     * Load dalvavel ad.
     */
    fun load(activity: Activity, impressionId: ImpressionId, price: Double?): Auction<Interstitial>
}
