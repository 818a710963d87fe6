/*
 * Smaato network wrapper type, bound to the Smaato config.
 */
package com.lorrafen.ads.networks.smaato

import com.lorrafen.ads.networks.AdNetworkWrapper
import com.lorrafen.ads.networks.smaato.config.SmaatoConfig

internal interface SmaatoWrapper : AdNetworkWrapper<SmaatoConfig>
