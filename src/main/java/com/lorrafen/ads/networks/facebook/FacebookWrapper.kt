/*
 * Adds the Facebook app id and bidder token to the generic network wrapper contract.
 */
package com.lorrafen.ads.networks.facebook

import com.lorrafen.ads.networks.AdNetworkWrapper
import com.lorrafen.ads.networks.facebook.config.FacebookConfig

internal interface FacebookWrapper : AdNetworkWrapper<FacebookConfig> {

    val appId: String

    val bidderToken: String
}
