/*
 * Contract for the view host that banners are placed in, at a top or bottom position.
 */
package com.lorrafen.ads.controller.banner

import android.content.Context
import android.view.View

interface BannerContainer {
    val context: Context

    val bannerPosition: BannerPosition

    fun addBannerView(view: View)
    fun removeBannerView(view: View)
    fun destroy()
}
