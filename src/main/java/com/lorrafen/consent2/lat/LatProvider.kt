package com.lorrafen.consent2.lat

import com.lorrafen.PublicApi
import io.reactivex.Observable

/**
 * API for LAT (limit ad tracking) state tracking.
 */
@PublicApi
interface LatProvider {

    /**
     * Returns whether limit ad tracking is enabled for the Google Advertising ID.
     */
    val isLatEnabled: Boolean

    /**
     * Returns observable [isLatEnabled].
     */
    val isLatEnabledObservable: Observable<Boolean>

}

/**
 * Same prefix that LatProviderImpl writes inline at the start of its log messages.
 */
private const val TAG = "[LatProvider]"
