/*
 * Adds per-format pre-bid switches and slot UUID lookup to the Amazon wrapper.
 */
package com.lorrafen.ads.networks.amazon

interface AmazonPreBid : AmazonWrapper {
    fun isEnabled(adType: String): Boolean
    fun getSlotUuid(adType: String): String
}
