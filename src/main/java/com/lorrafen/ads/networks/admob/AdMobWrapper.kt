/*
 * Marker interface for the AdMob wrapper, typed to AdMobConfig.
 */
package com.lorrafen.ads.networks.admob

import com.lorrafen.ads.networks.AdNetworkWrapper
import com.lorrafen.ads.networks.admob.config.AdMobConfig

internal interface AdMobWrapper : AdNetworkWrapper<AdMobConfig>
