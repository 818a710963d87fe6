/*
 * Log tag for AdColony messages, and a network wrapper type bound to the AdColony config.
 */
package com.lorrafen.ads.networks.adcolony

import com.lorrafen.ads.networks.AdNetworkWrapper
import com.lorrafen.ads.networks.adcolony.config.AdColonyConfig

internal const val TAG = "[AdColony]"

interface AdColonyWrapper : AdNetworkWrapper<AdColonyConfig>
