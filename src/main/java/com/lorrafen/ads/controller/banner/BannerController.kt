/*
 * Public banner API: enable, disable and observe whether banners are enabled, read their height,
 * show a banner for a placement either in a given FrameLayout or at an offset that defaults to 0,
 * and hide it.
 */
package com.lorrafen.ads.controller.banner

import android.widget.FrameLayout

import com.lorrafen.PublicApi

import io.reactivex.Observable

@PublicApi
interface BannerController {

    val isBannerEnabled: Observable<Boolean>

    val bannerHeight: Int

    fun enableBanner()

    fun disableBanner()

    fun showBanner(
        placement: String,
        position: BannerPosition,
        container: FrameLayout
    )

    fun showBanner(placement: String, position: BannerPosition, verticalOffsetPx: Int = 0)

    fun hideBanner()

}
