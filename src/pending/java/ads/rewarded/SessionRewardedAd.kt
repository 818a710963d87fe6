/*
 * Rewarded ad that routes its controller's callbacks to itself through a RewardListener set up at
 * construction. It shows the controller only after the base show approves; when the base refuses,
 * the controller is never asked and show returns false.
 */
package ads.rewarded

import android.app.Activity
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import impression.AdContext
import rewardedcontroller.RewardedAdController
import session.SessionTracker

class SessionRewardedAd(
    context: AdContext,
    placementCallback: PlacementListener,
    sessionTracker: SessionTracker,
    val adController: RewardedAdController,
) : RewardedImpl(context, placementCallback, sessionTracker) {

    init {
        adController.setListener(RewardListener(this))
    }

    override fun show(activity: Activity, placement: String): Boolean =
        if (super.show(activity, placement)) {
            adController.show(activity)
        } else {
            false
        }
}
