package com.lorrafen.ads.controller.rewarded

import com.lorrafen.PublicApi
import io.reactivex.Observable

/**
 * Controller for rewarded ads.
 * @see RewardedCallback
 */
@PublicApi
interface RewardedController {

    /**
     * Observable version of [RewardedCallback].
     */
    fun asRewardedObservable(): Observable<Int>

    /**
     * Returned as a stream, unlike isRewardedVideoCached, so callers can follow enablement changes
     * without polling.
     */
    fun isRewardedEnabled(): Observable<Boolean>

    /**
     * Whether a rewarded video is cached.
     */
    fun isRewardedVideoCached(placement: String): Boolean

    /**
     * Shows rewarded video.
     *
     * @return `true` - video successfully shows, `false` - otherwise
     */
    fun showRewardedVideo(placement: String): Boolean

    /**
     * Disables rewarded video.
     */
    fun disableRewardedVideo()

    /**
     * Enables rewarded video.
     */
    fun enableRewardedVideo()
}
