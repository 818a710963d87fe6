package com.lorrafen.ads.networks.facebook

/**
 * Extends FacebookWrapper, so implementations must also provide every wrapper member.
 */
internal interface FacebookPreBid : FacebookWrapper {

    /**
     * Whether pre-bidding is enabled for [adType]
     */
    fun isEnabled(adType: String): Boolean

    /**
     * Get placement id for [adType]
     */
    fun getPlacement(adType: String): String
}
