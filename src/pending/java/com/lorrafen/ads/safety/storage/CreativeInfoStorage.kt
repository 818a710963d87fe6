/*
 * Keeps the latest CreativeInfo per network for each ad type and lets callers wait until one
 * arrives. put writes into the map chosen by withStorage and then pushes the info to
 * updateSubject. The Completable methods first check that map and otherwise listen on the subject
 * until a matching put. Getters never return null: a missing network yields CreativeInfo.empty of
 * the requested type. A reset removes the entry, so a later watch waits for the next put instead
 * of completing at once.
 */
package com.lorrafen.ads.safety.storage

import com.lorrafen.ads.AdLog
import com.lorrafen.ads.AdType
import com.lorrafen.ads.LogTag
import com.lorrafen.ads.safety.model.CreativeInfo
import io.reactivex.Completable
import io.reactivex.subjects.PublishSubject
import java.util.LinkedHashMap
import java.util.concurrent.TimeoutException

class CreativeInfoStorage : BannerStorage, InterstitialStorage, RewardedStorage {

    /**
     * Maps are keyed by network name, and a second put for the same network replaces the value
     * while keeping its original position.
     */
    private val bannerStorage = LinkedHashMap<String, CreativeInfo>()
    private val interstitialStorage = LinkedHashMap<String, CreativeInfo>()
    private val rewardedStorage = LinkedHashMap<String, CreativeInfo>()

    /**
     * Emits every put of any ad type; watchers filter by network and by the storage of their type.
     */
    internal val updateSubject: PublishSubject<CreativeInfo> = PublishSubject.create()

    /**
     * Put new [creativeInfo] to matching storage
     */
    fun put(creativeInfo: CreativeInfo) {
        // The map is written before onNext, so a watcher reacting to the event, or one created
        // right after, already finds the entry.
        withStorage(creativeInfo.type)[creativeInfo.network] = creativeInfo
        AdLog.v(LogTag.SAFETY, "New CreativeInfo in storage: $creativeInfo")
        updateSubject.onNext(creativeInfo)
    }

    private fun remove(adType: AdType, network: String) {
        AdLog.v(LogTag.SAFETY, "Storage. Remove $adType from $network")
        withStorage(adType).remove(network)
    }

    /** Banner **/
    override fun getBannerInfo(network: String): CreativeInfo = bannerStorage[network]
        ?: CreativeInfo.empty(AdType.BANNER)

    /**
     * This only removes the entry; a watcher that is already waiting keeps listening and still
     * completes on the next put.
     */
    override fun resetBannerInfo(network: String) = remove(AdType.BANNER, network)

    override fun asBannerInfoCompletable(network: String): Completable = asCreativeInfoCompletable(AdType.BANNER, network)

    /** Interstitial **/
    override fun getInterstitialInfo(network: String): CreativeInfo = interstitialStorage[network]
        ?: CreativeInfo.empty(AdType.INTERSTITIAL)

    override fun resetInterstitialInfo(network: String) = remove(AdType.INTERSTITIAL, network)

    override fun asInterstitialInfoCompletable(network: String): Completable = asCreativeInfoCompletable(AdType.INTERSTITIAL, network)

    /** Rewarded Video **/
    override fun getRewardedInfo(network: String): CreativeInfo = rewardedStorage[network]
        ?: CreativeInfo.empty(AdType.REWARDED)

    override fun resetRewardedInfo(network: String) = remove(AdType.REWARDED, network)

    override fun asRewardedInfoCompletable(network: String): Completable = asCreativeInfoCompletable(AdType.REWARDED, network)

    /**
     * Creates Completable that can watch for CreativeInfo appearing in storage by [network]
     */
    private fun asCreativeInfoCompletable(adType: AdType, network: String): Completable {
        return Completable
            .create { emitter ->

                if (withStorage(adType).containsKey(network)) {
                    // Any stored entry completes the watch at once, even one left over from a much
                    // earlier put.
                    emitter.onComplete()
                } else {
                    // take(1) ends the watch at the first put for this network into this type's
                    // storage, and that completion completes the emitter.
                    val disposable = updateSubject
                        .filter { it.network == network && withStorage(it.type) === withStorage(adType) }
                        .take(1)
                        .ignoreElements()
                        .doOnComplete { emitter.onComplete() }
                        .subscribe()

                    // Disposing the outer subscription disposes the inner subject subscription, so
                    // an abandoned watch stops listening.
                    emitter.setCancellable { disposable.dispose() }
                }

            }
            .doOnError { onExtractionException(adType, it) }
    }

    /**
     * Returns storage depending on [adType]
     */
    internal fun withStorage(adType: AdType): MutableMap<String, CreativeInfo> = when (adType) {
        AdType.BANNER -> bannerStorage
        AdType.INTERSTITIAL -> interstitialStorage
        AdType.REWARDED -> rewardedStorage
        // NO_AD shares the banner map, so putting a NO_AD info for network "x" overwrites the
        // banner entry for "x". Because the watch filter compares maps by identity, that put also
        // completes a banner watch on "x".
        AdType.NO_AD -> bannerStorage
    }

    private fun onExtractionException(adType: AdType, exception: Throwable) {
        // Timeouts are logged as warnings with only their message, while every other error is
        // logged as an error with the exception attached.
        if (exception is TimeoutException) {
            AdLog.w(LogTag.SAFETY, "Error on $adType CreativeInfo extraction\n" + exception.localizedMessage)
        } else {
            AdLog.e(LogTag.SAFETY, "Error on $adType CreativeInfo extraction", exception)
        }
    }
}
