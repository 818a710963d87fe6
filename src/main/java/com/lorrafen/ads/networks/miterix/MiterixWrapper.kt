package com.lorrafen.ads.networks.miterix

import com.lorrafen.ads.networks.AdNetworkWrapper
import com.lorrafen.ads.networks.miterix.config.MiterixConfig

/**
 * Miterix network [AdNetworkWrapper].
 */
interface MiterixWrapper : AdNetworkWrapper<MiterixConfig>
