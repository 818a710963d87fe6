package com.lorrafen.ads.safety.storage

import com.lorrafen.ads.safety.model.CreativeInfo
import io.reactivex.Completable

/**
 * Rewarded creative access keyed by network name; CreativeInfoStorage implements it alongside the
 * banner and interstitial stores.
 */
interface RewardedStorage {

    /**
     * Get CreativeInfo for [network]
     */
    fun getRewardedInfo(network: String): CreativeInfo

    /**
     * Reset CreativeInfo for [network]
     */
    fun resetRewardedInfo(network: String)

    /**
     * Return a Completable that will complete as soon as new creative from [network] appear.
     * Subscribing can completes immediately in case of new creative already in storage
     */
    fun asRewardedInfoCompletable(network: String): Completable
}
