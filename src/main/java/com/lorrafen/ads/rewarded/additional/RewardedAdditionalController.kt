package com.lorrafen.ads.rewarded.additional

import com.lorrafen.ads.rewarded.config.RewardedConfig
import io.reactivex.Observable

/**
 * Interface for checking rewarded video
 */
internal interface RewardedAdditionalController {

    /**
     * Return true if additional rewarded video is enabled
     */
    fun isEnabled(): Boolean

    /**
     * Return config rewarded video ad
     */
    var config: RewardedConfig

    /**
     * Returns true if this AdMob rewarded ad showing
     */
    val isShowing: Boolean

    /**
     * Returns price of the cached ad, or null if nothing is cached
     */
    val cachedPrice: Double?

    /**
     * Preload Rewarded video if enabled
     */
    fun load(price: Double?)

    /**
     * Returns true if this AdMob rewarded ad is cached
     */
    fun isRewardedVideoCached(): Boolean

    /**
     * Returns true if this AdMob rewarded ad is cached for specified placement
     */
    fun isRewardedVideoCached(placement: String): Boolean

    /**
     * Shows ad for specified placement if allowed.
     *
     * @returns true if this AdMob ad will be shown
     */
    fun showRewardedVideo(placement: String): Boolean

    /**
     * Returns rewarded state observable
     */
    fun asRewardedObservable(): Observable<Int>

    /**
     * Returns RewardedAdditionalEvent observable
     */
    fun asAdditionalEvent(): Observable<RewardedAdditionalEvent>

    /**
     * Destroy current AdMob rewarded ad instance
     */
    fun destroy()
}
