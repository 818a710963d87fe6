/*
 * Contract for Amazon pre-bid settings: an on/off flag and a slot identifier.
 */
package com.lorrafen.ads.networks.amazon.prebid.config

interface AmazonPreBidConfig {
    val isEnabled: Boolean
    val slotUuid: String
}
