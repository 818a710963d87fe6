package com.lorrafen.ads.controller.openad

import android.app.Activity
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionId
import io.reactivex.Observable

private const val EXPIRATION_TIMEOUT_HOURS: Long = 4

/**
 * Facade for open advertisement unit.
 * Sends user lifecycle callbacks through [observable].
 *
 * @see OpenAdCallback for possible callback events
 */
interface OpenAd {

    /**
     * Observable stream with callback events
     */
    val observable: Observable<Int>

    /**
     * Displays this ad if possible on passed [activity].
     *
     * @return True if current ad is shown, false otherwise; false is treated by the controller as
     * "not cached".
     */
    fun show(activity: Activity): Boolean

    /**
     * Is this ad showing on the screen or not.
     */
    val isShowing: Boolean

    /**
     * Performs final destroy of this ad. Called by the controller whenever the held ad is replaced
     * or cleared.
     */
    fun destroy()

    /**
     * Unique ID of shown ad for analytics
     */
    val impressionId: ImpressionId?

    /**
     * Network of this ad: the one to which the loading request was sent to fetch the ad.
     */
    val adNetwork: AdNetwork
}
