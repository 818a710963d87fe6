/*
 * Public handle to one loaded native ad: its type, its state stream, rendering into a container,
 * and release.
 */
package com.lorrafen.ads.controller.nativead

import android.view.ViewGroup

import com.lorrafen.PublicApi

import io.reactivex.Observable

@PublicApi
interface NativeAd {

    @NativeAdType
    val type: Int

    val observable: Observable<Int>

    fun show(
        layoutResId: Int,
        container: ViewGroup
    ): Boolean

    fun destroy()

}
