package com.lorrafen.ads.safety.storage

import com.lorrafen.ads.safety.model.CreativeInfo
import io.reactivex.Completable

/**
 * Interstitial creative access keyed by network name; CreativeInfoStorage implements it alongside
 * the banner and rewarded stores.
 */
interface InterstitialStorage {

    /**
     * Get CreativeInfo for [network]
     */
    fun getInterstitialInfo(network: String): CreativeInfo

    /**
     * Reset CreativeInfo for [network]
     */
    fun resetInterstitialInfo(network: String)

    /**
     * Return a Completable that will complete as soon as new creative from [network] appear.
     * Subscribing can completes immediately in case of new creative already in storage
     */
    fun asInterstitialInfoCompletable(network: String): Completable
}
