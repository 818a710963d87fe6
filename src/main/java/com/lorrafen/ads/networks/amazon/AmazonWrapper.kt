/*
 * Amazon network wrapper contract that adds consent-based custom targeting values and per-slot
 * price lookup.
 */
package com.lorrafen.ads.networks.amazon

import com.lorrafen.ads.networks.AdNetworkWrapper
import com.lorrafen.ads.networks.amazon.config.AmazonConfig

private const val TAG = "[Amazon]"

interface AmazonWrapper : AdNetworkWrapper<AmazonConfig> {

    val customTargets: Map<String, String>

    fun getPrice(slot: String): Float?
}
