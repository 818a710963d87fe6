package com.lorrafen.ads.controller.openad

import android.app.Activity
import com.lorrafen.ads.AdNetwork
import io.reactivex.Observable

private const val EXPIRATION_TIMEOUT_HOURS: Long = 4

/**
 * Represent Open Ad.
 */
internal interface OpenAd {

    /**
     * Get ad network to which ad loading request was sent to fetch the ad.
     */
    val adNetwork: AdNetwork

    /**
     * Check if ad playing right now.
     */
    val isShowing: Boolean

    /**
     * Observable to subscribe for changes.
     */
    val observable: Observable<Int>

    /**
     * False is treated by the controller as "not cached".
     */
    fun show(activity: Activity): Boolean

    /**
     * Called by the controller whenever the held ad is replaced or cleared.
     */
    fun destroy()
}
