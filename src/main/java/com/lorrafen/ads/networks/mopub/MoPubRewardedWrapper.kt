/*
 * Extends MoPubWrapper with rewarded-ad operations keyed by ad unit: registering listeners,
 * showing an ad, reading the ad response and waterfall data, and a shared waterfall step listener.
 */
package com.lorrafen.ads.networks.mopub

import com.lorrafen.ads.networks.mopub.mediator.rewarded.MoPubRewardedListener
import com.lorrafen.waterfall.WaterfallData
import com.lorrafen.waterfall.WaterfallStepListener
import com.mopub.network.AdResponse

interface MoPubRewardedWrapper : MoPubWrapper {

    var waterfallStepListener: WaterfallStepListener?

    fun addRewardedListener(listener: MoPubRewardedListener)

    fun removeRewardedListener(listener: MoPubRewardedListener)

    fun showRewardedVideo(adUnit: String)

    fun getAdResponse(adUnit: String): AdResponse?

    fun getWaterfallData(adUnit: String): WaterfallData?
}
