/*
 * Contract for per-slot price lookup that an AmazonConfig can update.
 */
package com.lorrafen.ads.networks.amazon

import com.lorrafen.ads.networks.amazon.config.AmazonConfig

interface AmazonSlotPrice {

    fun getPrice(slot: String): Float?

    fun setConfig(config: AmazonConfig)
}
