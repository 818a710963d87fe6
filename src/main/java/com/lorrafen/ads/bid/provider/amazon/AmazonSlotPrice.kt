/*
 * Looks up a price for each Amazon slot and lets config update the prices.
 */
package com.lorrafen.ads.bid.provider.amazon

import com.lorrafen.ads.bid.provider.amazon.config.AmazonConfig

internal interface AmazonSlotPrice {
    fun getPrice(slot: String): Float?
    fun setConfig(config: AmazonConfig)
}
