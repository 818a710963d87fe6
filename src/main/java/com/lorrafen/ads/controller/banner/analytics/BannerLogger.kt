/*
 * Declares per-banner analytics for a displayed banner's impression and clicks.
 */
package com.lorrafen.ads.controller.banner.analytics

interface BannerLogger {

    fun logImpression()

    fun logClicked()
}
