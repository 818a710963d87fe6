package com.lorrafen.ads.controller.openad

import com.lorrafen.PublicApi
import io.reactivex.Observable

/**
 * Ad controller facade for open advertisement.
 */
@PublicApi
interface OpenAdController {

    /**
     * Enables autoloading of open ads.
     */
    fun enableOpenAd()

    /**
     * Disables (skips) next autoloads of open ad until [enableOpenAd] is called.
     */
    fun disableOpenAd()

    /**
     * Is ability to autoload open ads enabled or disabled.
     */
    fun isOpenAdEnabled(): Observable<Boolean>

    /**
     * Shows [OpenAd] if it's cached and all requirements are met.
     *
     * @return True if ad is shown, false otherwise.
     */
    fun showOpenAd(): Boolean

    /**
     * Is any of open ads cached.
     */
    fun isOpenAdCached(): Boolean

    /**
     * Returns observable stream of open ad events.
     *
     * @see [OpenAdCallback] for information about possible status values.
     */
    fun asOpenAdObservable(): Observable<Int>
}
