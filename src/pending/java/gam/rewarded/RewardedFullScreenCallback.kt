/*
 * Forwards the SDK's full-screen events for a shown rewarded ad to GamRewarded as fixed state
 * codes. A show failure reports a different code depending on whether the ad is already marked as
 * showing.
 */
package gam.rewarded

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class RewardedFullScreenCallback(
    private val rewarded: GamRewarded
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        rewarded.setState(5)
    }

    override fun onAdDismissedFullScreenContent() {
        rewarded.setState(7)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        if (rewarded.isShowing) {
            rewarded.setState(4)
        } else {
            rewarded.setState(1)
        }
    }

    override fun onAdShowedFullScreenContent() {
        rewarded.setState(3)
    }
}
