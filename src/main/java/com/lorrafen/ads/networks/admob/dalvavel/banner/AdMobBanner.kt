package com.lorrafen.ads.networks.admob.dalvavel.banner

import android.view.View
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.banner.BannerImpl
import com.lorrafen.ads.controller.banner.BannerState
import com.lorrafen.ads.controller.banner.analytics.BannerLogger
import com.lorrafen.extensions.removeFromParent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

/**
 * AdMob implementation for [Banner].
 */
internal class AdMobBanner constructor(
    adMobBannerView: AdView,
    impressionData: ImpressionData,
    logger: BannerLogger
) : BannerImpl(impressionData, logger) {

    override var view: AdView? = adMobBannerView

    init {
        // Opening the ad asks the base class for CLICKED. The result is ignored here.
        view?.adListener = object : AdListener() {

            override fun onAdOpened() {
                attemptStateTransition(BannerState.CLICKED)
            }
        }
    }

    override fun show(): Boolean {
        return view?.let {
            // Visibility changes only if the base class accepts SHOWING. Without a view, for
            // example after destroy, this returns false.
            val isShown = attemptStateTransition(BannerState.SHOWING)
            if (isShown) {
                it.visibility = View.VISIBLE
            }
            isShown
        } ?: false
    }

    override fun destroy() {
        view?.let {
            it.visibility = View.GONE
            it.removeFromParent()
            it.destroy()
        }
        // Clearing the view makes later show() calls return false and makes a repeated destroy
        // skip the AdView.
        view = null
        super.destroy()
    }
}
