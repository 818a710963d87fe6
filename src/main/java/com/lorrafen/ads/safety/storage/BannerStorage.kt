package com.lorrafen.ads.safety.storage

import com.lorrafen.ads.safety.model.CreativeInfo
import io.reactivex.Completable

/**
 * Banner creative access keyed by network name; CreativeInfoStorage implements it alongside the
 * interstitial and rewarded stores.
 */
interface BannerStorage {

    /**
     * Get CreativeInfo for [network]
     */
    fun getBannerInfo(network: String): CreativeInfo

    /**
     * Reset CreativeInfo for [network]
     */
    fun resetBannerInfo(network: String)

    /**
     * Return a Completable that will complete as soon as new creative from [network] appear.
     * Subscribing can completes immediately in case of new creative already in storage
     */
    fun asBannerInfoCompletable(network: String): Completable

}
