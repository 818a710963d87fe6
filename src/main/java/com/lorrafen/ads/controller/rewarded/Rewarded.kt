package com.lorrafen.ads.controller.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionData
import io.reactivex.Observable

/**
 * Base concept of Rewarded.
 */
interface Rewarded {

    /**
     * Separate from isShowing(), because RewardedState places SHOW_REQUESTED before PLAYING.
     */
    val isShowRequested: Boolean

    /**
     * Nullable, so callers must handle missing data.
     */
    val impressionData: ImpressionData

    fun show(placement: String, activity: Activity): Boolean

    /**
     * Observable state machine of rewarded ad.
     */
    val observable: Observable<Int>

    /**
     * Whether the rewarded ad is currently showing.
     */
    fun isShowing(): Boolean

    /**
     * Destroys the ad and frees its resources.
     */
    fun destroy()
}
