/*
 * Receives banner ad-cycle events: ready to show, banner loaded with impression data, success and
 * error.
 */
package com.lorrafen.ads.controller.banner.controller

import com.lorrafen.ads.analytics.ImpressionData

interface BannerAdCycleCallback {

    fun onReadyToShow()

    fun onBannerLoaded(impressionData: ImpressionData)

    fun onAdCycleSuccess()

    fun onAdCycleError()
}
