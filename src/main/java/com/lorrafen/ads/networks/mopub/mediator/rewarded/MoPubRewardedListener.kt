/*
 * Gives an open, do-nothing implementation of MoPubRewardedAdListener, so a subclass overrides
 * only the callbacks it needs. The adUnit passed in is only stored.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded

import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdListener

open class MoPubRewardedListener(
    val adUnit: String = ""
) : MoPubRewardedAdListener {

    override fun onRewardedAdClicked(adUnitId: String) {}

    override fun onRewardedAdClosed(adUnitId: String) {}

    /**
     * Completion is the only callback that gets a set of ad unit ids instead of a single id.
     */
    override fun onRewardedAdCompleted(adUnitIds: Set<String>, reward: MoPubReward) {}

    override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {}

    override fun onRewardedAdLoadSuccess(adUnitId: String) {}

    override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) {}

    override fun onRewardedAdStarted(adUnitId: String) {}
}
