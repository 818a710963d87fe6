package com.lorrafen.ads.networks.mopub

import com.lorrafen.ads.networks.AdNetworkWrapper
import com.lorrafen.ads.networks.mopub.config.MoPubConfig
import io.reactivex.Completable

/**
 * MoPubRewardedWrapperImpl waits on initCompletable before it registers its rewarded listener.
 */
interface MoPubWrapper : AdNetworkWrapper<MoPubConfig> {

    /**
     * Completes when MoPub is initialized.
     */
    val initCompletable: Completable

    /**
     * Returns whether a retry is allowed for the given ad unit.
     */
    fun isRetryAllowed(adUnit: String): Boolean
}
