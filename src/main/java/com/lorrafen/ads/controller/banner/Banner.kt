/*
 * Contract for a single banner: its impression data, showing flag, Int state stream, show and
 * destroy.
 */
package com.lorrafen.ads.controller.banner

import com.lorrafen.ads.analytics.ImpressionData

import io.reactivex.Observable

interface Banner {
    val impressionData: ImpressionData
    val isShowing: Boolean
    val observable: Observable<Int>

    fun show(): Boolean

    fun destroy()
}
