/*
 * Adds rewarded-ad support on top of an existing MoPubWrapper, to which all base members are
 * delegated. Once initCompletable completes, one proxy listener is handed to
 * MoPubRewardedAdManager. The proxy passes each callback on to the registered listeners whose
 * adUnit matches, so each listener hears only about its own unit. Construction also subscribes to
 * the activity tracker and forwards the lifecycle events of client activities to MoPub. Showing an
 * ad, the ad response, the waterfall data and the step listener all go straight to
 * MoPubRewardedAdManager.
 */
package com.lorrafen.ads.networks.mopub

import com.lorrafen.ads.isClientActivity
import com.lorrafen.ads.networks.mopub.config.MoPubConfig
import com.lorrafen.ads.networks.mopub.mediator.rewarded.MoPubRewardedListener
import com.lorrafen.lifecycle.activity.ActivityState
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.waterfall.WaterfallData
import com.lorrafen.waterfall.WaterfallStepListener
import com.mopub.common.MoPub
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdManager
import com.mopub.network.AdResponse
import io.reactivex.Completable

internal class MoPubRewardedWrapperImpl(
    private val moPubWrapper: MoPubWrapper,
    private val activityTracker: ActivityTracker
) : MoPubRewardedWrapper, MoPubWrapper by moPubWrapper {

    /**
     * Registered listeners. Because this is a set, adding the same listener twice keeps one entry,
     * and a listener gets callbacks only while it is in the set.
     */
    private val rewardedListeners = mutableSetOf<MoPubRewardedListener>()
    /**
     * The only listener that MoPub sees. It sends each callback on by comparing each listener's
     * adUnit with the callback's ad unit id.
     */
    private val rewardedListenerProxy = object : MoPubRewardedListener() {
        override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) {
            rewardedListeners.forEach {
                if (it.adUnit == adUnitId) {
                    it.onRewardedAdShowError(adUnitId, errorCode)
                }
            }
        }

        override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
            rewardedListeners.forEach {
                if (it.adUnit == adUnitId) {
                    it.onRewardedAdLoadFailure(adUnitId, errorCode)
                }
            }
        }

        override fun onRewardedAdLoadSuccess(adUnitId: String) {
            rewardedListeners.forEach {
                if (it.adUnit == adUnitId) {
                    it.onRewardedAdLoadSuccess(adUnitId)
                }
            }
        }

        override fun onRewardedAdStarted(adUnitId: String) {
            rewardedListeners.forEach {
                if (it.adUnit == adUnitId) {
                    it.onRewardedAdStarted(adUnitId)
                }
            }
        }

        override fun onRewardedAdClicked(adUnitId: String) {
            rewardedListeners.forEach {
                if (it.adUnit == adUnitId) {
                    it.onRewardedAdClicked(adUnitId)
                }
            }
        }

        // Completion reports a set of ad units, so a listener is notified when its own unit is
        // anywhere in that set, and it receives the whole set.
        override fun onRewardedAdCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
            rewardedListeners.forEach {
                if (adUnitIds.contains(it.adUnit)) {
                    it.onRewardedAdCompleted(adUnitIds, reward)
                }
            }
        }

        override fun onRewardedAdClosed(adUnitId: String) {
            rewardedListeners.forEach {
                if (it.adUnit == adUnitId) {
                    it.onRewardedAdClosed(adUnitId)
                }
            }
        }
    }

    init {
        // Proxy all rewarded callbacks to all mediator listeners
        initCompletable.subscribe {
            // Set only after MoPub initialization completes, when the foreground activity is also
            // passed to MoPub. Listeners added to the set before that are still served once the
            // proxy is in place.
            MoPubRewardedAdManager.setRewardedAdListener(rewardedListenerProxy)
            MoPubRewardedAdManager.updateActivity(activityTracker.foregroundActivity)
        }

        // Pass an already resumed activity to MoPub, then forward
        // lifecycle events of client activities to MoPub.
        activityTracker.resumedActivity?.let { MoPub.onResume(it) }
        // Only activities accepted by isClientActivity are forwarded, so other activities in the
        // app cause no MoPub lifecycle calls.
        activityTracker.asObservable()
            .filter { it.second.isClientActivity() }
            .subscribe {
                // Each tracked state maps to the MoPub call of the same name; any other state is
                // ignored.
                when (it.first) {
                    ActivityState.CREATED -> MoPub.onCreate(
                        it.second
                    )
                    ActivityState.STARTED -> MoPub.onStart(
                        it.second
                    )
                    ActivityState.RESUMED -> MoPub.onResume(
                        it.second
                    )
                    ActivityState.PAUSED -> MoPub.onPause(
                        it.second
                    )
                    ActivityState.STOPPED -> MoPub.onStop(
                        it.second
                    )
                    ActivityState.DESTROYED -> MoPub.onDestroy(
                        it.second
                    )
                    else -> Unit
                }
            }
    }

    override fun addRewardedListener(listener: MoPubRewardedListener) {
        rewardedListeners.add(listener)
    }

    override fun removeRewardedListener(listener: MoPubRewardedListener) {
        rewardedListeners.remove(listener)
    }

    /**
     * Shows whatever MoPubRewardedAdManager holds for the unit. No load check is made here, and
     * the results arrive through the proxy callbacks.
     */
    override fun showRewardedVideo(adUnit: String) {
        MoPubRewardedAdManager.showAd(adUnit)
    }

    override fun getAdResponse(adUnit: String): AdResponse? {
        return MoPubRewardedAdManager.getAdResponse(adUnit)
    }

    override fun getWaterfallData(adUnit: String): WaterfallData? {
        return MoPubRewardedAdManager.getWaterfallData(adUnit)
    }

    /**
     * Stored on MoPubRewardedAdManager's waterfall trackers, not in this class. While those
     * trackers are null, the getter returns null and any value set is dropped.
     */
    override var waterfallStepListener: WaterfallStepListener?
        get() {
            return MoPubRewardedAdManager.getWaterfallTrackers()?.waterfallStepListener
        }
        set(value) {
            MoPubRewardedAdManager.getWaterfallTrackers()?.waterfallStepListener = value
        }
}
