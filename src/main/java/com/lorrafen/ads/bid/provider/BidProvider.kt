package com.lorrafen.ads.bid.provider

import com.lorrafen.ads.AdNetwork

/**
 * Used to build [BidAdapterApi] implementations.
 */
internal interface BidProvider {

    /**
     * Corresponding network.
     */
    val adNetwork: AdNetwork

    /**
     * Configuration ad group name.
     */
    val adGroupName: String

    /**
     * Configuration ad unit name.
     */
    val adUnitName: String

    /**
     * Current state of network.
     */
    val isInitialized: Boolean

    /**
     * [true] if pre bidding is enabled.
     */
    val isEnabled: Boolean

    /**
     * [true] if current device is tablet.
     */
    val isTablet: Boolean

    /**
     * [true] if landscape orientation at this moment.
     */
    val isLandscape: Boolean

}
