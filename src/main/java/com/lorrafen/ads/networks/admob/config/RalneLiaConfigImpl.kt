/*
 * Holds one immutable set of values for the config as a module-internal data class. equals and
 * hashCode cover all six properties, and copy() reuses the same map instances.
 */
package com.lorrafen.ads.networks.admob.config

import java.util.SortedMap

internal data class RalneLiaConfigImpl(

    override val isBannerEnabled: Boolean,
    override val bannerAdUnitIds: SortedMap<Double, String>,

    override val isInterstitialEnabled: Boolean,
    override val interstitialAdUnitIds: SortedMap<Double, String>,

    override val isRewardedEnabled: Boolean,
    override val rewardedAdUnitIds: SortedMap<Double, String>,

    ) : RalneLiaConfig
