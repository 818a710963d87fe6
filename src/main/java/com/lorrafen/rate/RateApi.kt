package com.lorrafen.rate

import com.lorrafen.PublicApi
import io.reactivex.Observable

/**
 * Public api of the rate module.
 */
@PublicApi
interface RateApi {

    /**
     * Shows the rate dialog if the config and the counters allow it.
     *
     * @return true if rate dialog can be shown
     */
    fun showDialog(): Boolean

    @Deprecated("will be removed in next release")
    fun showDialog(delay: Long): Boolean

    /**
     * [RateCallback] states of the dialog.
     */
    fun asObservable(): Observable<Int>
}
