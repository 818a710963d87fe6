/*
 * Callback base with empty open methods, so subclasses override only the load, playback and close
 * events they need, each receiving its originating AdMobRewarded.
 */
package com.lorrafen.ads.rewarded.admob

open class AdMobRewardedListener {

    open fun onRewardedVideoLoadSuccess(adMobRewarded: AdMobRewarded) {}
    open fun onRewardedVideoLoadFailure(adMobRewarded: AdMobRewarded, errorId: Int) {}
    open fun onRewardedVideoStarted(adMobRewarded: AdMobRewarded) {}
    open fun onRewardedVideoCompleted(adMobRewarded: AdMobRewarded) {}
    open fun onRewardedVideoPlaybackError(adMobRewarded: AdMobRewarded, errorId: Int) {}
    open fun onRewardedVideoClosed(adMobRewarded: AdMobRewarded) {}
}
