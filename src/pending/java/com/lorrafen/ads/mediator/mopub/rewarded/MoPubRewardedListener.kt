/*
 * Listener base class with empty bodies for every MoPub rewarded video callback, so subclasses
 * override only the events they need.
 */
package com.lorrafen.ads.mediator.mopub.rewarded

import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideoListener

internal open class MoPubRewardedListener(
    val adUnit: String = ""
) : MoPubRewardedVideoListener {

    override fun onRewardedVideoLoadSuccess(adUnitId: String) {}

    override fun onRewardedVideoLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {}

    override fun onRewardedVideoStarted(adUnitId: String) {}

    override fun onRewardedVideoPlaybackError(adUnitId: String, errorCode: MoPubErrorCode) {}

    override fun onRewardedVideoClicked(adUnitId: String) {}

    override fun onRewardedVideoClosed(adUnitId: String) {}

    override fun onRewardedVideoCompleted(adUnitIds: Set<String>, reward: MoPubReward) {}
}
