package com.lorrafen.ads.safety.acceptor

import android.view.View
import com.lorrafen.ads.safety.model.SafetyInfo
import io.reactivex.Maybe

/**
 * Default wait of 500 ms matches the fixed timeout HtmlAcceptor applies to its own extraction
 * chains.
 */
interface BannerAcceptor {

    /**
     * Returns information about banner ad.
     *
     * @param bannerView Banner root view.
     * @param networkName Mediation network name.
     * @param timeoutMillis Max awaiting time value.
     */
    fun getBannerInfo(bannerView: View, networkName: String, timeoutMillis: Long = 500L): Maybe<SafetyInfo>

    /**
     * Reset banner info registered for [networkName]
     */
    fun resetBannerInfo(networkName: String)
}
