/*
 * Contract for Smaato prebid settings: an on/off flag and ad space id.
 */
package com.lorrafen.ads.networks.smaato.prebid.config

interface SmaatoPreBidConfig {
    val isEnabled: Boolean
    val adSpaceId: String
}
