/*
 * Presents the LanviTec API as a rewarded ad whose state follows the API's rewarded callbacks.
 * Construction subscribes to the callback stream and feeds base-class state transitions. show lets
 * the base class decide before the API displays anything, and destroy ends the subscription before
 * base teardown.
 */
package com.lorrafen.ads.lanvitec.rewarded

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.RewardedState
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLogger
import com.lorrafen.lanvitec.LanviTecApi
import com.lorrafen.lanvitec.LanviTecCallback
import com.lorrafen.lifecycle.session.SessionTracker

import io.reactivex.disposables.Disposable

class LanviTecRewarded(
    impressionData: ImpressionData,
    private val lanviTec: LanviTecApi,
    logger: RewardedLogger,
    sessionTracker: SessionTracker
) : RewardedImpl(impressionData, logger, sessionTracker) {

    /**
     * Kept so destroy can dispose the subscription; it is null after destroy.
     */
    private var callbackDisposable: Disposable? = null

    init {
        // Maps cross-promo rewarded events to rewarded state transitions
        callbackDisposable = lanviTec.asLanviTecRewardedObservable()
            .subscribe {
                // Callback values without a branch here are ignored.
                when (it) {
                    LanviTecCallback.SHOWN -> attemptStateTransition(RewardedState.PLAYING)
                    LanviTecCallback.REWARD -> attemptStateTransition(RewardedState.COMPLETED)
                    LanviTecCallback.CLOSED -> attemptStateTransition(RewardedState.CLOSED)
                }
            }
    }

    override fun show(placement: String, activity: Activity): Boolean {
        return super.show(placement, activity)
            .also {
                // The API is asked to display only when the base class accepted the show, so a
                // rejected call shows nothing.
                if (it) lanviTec.showRewarded(activity)
            }
    }

    override fun destroy() {
        // Disposing first stops later API events from driving state transitions on a torn-down ad.
        callbackDisposable?.dispose()
        callbackDisposable = null
        super.destroy()
    }
}
