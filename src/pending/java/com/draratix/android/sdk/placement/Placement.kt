package com.draratix.android.sdk.placement

import androidx.annotation.Keep

/**
 * Interface representing a way to load and get data on an ad that will be shown.
 */
@Keep
interface Placement {
    /**
     * Name associated with the ad.
     */
    val name: String
    /**
     * The type of the placement.
     */
    var type: PlacementType

    /**
     * Used for getting the loads state of an ad.
     * Returns true if ad is loaded and ready to be shown.  Otherwise returns false.
     */
    val isAdAvailable: Boolean

    /**
     * Called to initiate the ad loading process.
     */
    fun loadAd()

    /**
     * Called to initiate the ad loading process with a bid response.
     */
    fun loadAdWithBidResponse(bidResponse: String): Boolean

    /**
     * Sets the listener for events of this placement.
     */
    fun setPlacementListener(listener: PlacementListener): Placement

    /**
     * Called to initiate the ad showing process.
     */
    fun showAd()
}
