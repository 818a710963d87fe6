/*
 * Per-format pre-bid settings: a placement string and an enabled flag.
 */
package com.lorrafen.ads.networks.facebook.prebid.config

interface FacebookPreBidConfig {

    val placement: String

    val isEnabled: Boolean

}
