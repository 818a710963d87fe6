package com.lorrafen.ads.rewarded.additional

import android.app.Activity
import com.lorrafen.ads.AdLog
import com.lorrafen.ads.LogTag
import com.lorrafen.ads.rewarded.RewardedControllerExt
import com.lorrafen.ads.rewarded.config.RewardedConfig
import com.lorrafen.analytics.event.Event
import com.lorrafen.rx.Optional
import com.mopub.network.ImpressionData
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Class that load additional AdMob rewarded video ad .
 * AdMob rewarded video will load when RewardedMain rewarded video successfully loaded or when RewardedMain rewarded video NoFilled.
 */
internal open class RewardedAdditionalAdsController(
    private val mainController: RewardedMainController,
    private val additionalAdMobController: RewardedAdditionalController
) : RewardedControllerExt {

    //cache price of latest main loaded ad
    private var latestMainPrice: Double? = null

    //true if additional ad is enabled
    private val isEnabled: AtomicBoolean = AtomicBoolean(false)

    //flag set when additional ad is disabled while showing, so it is destroyed after dismiss
    private val isAdditionalAdsDisabling = AtomicBoolean(false)

    //Behavior subject to notify mediator observers about rewarded state
    private val stateSubject = BehaviorSubject.create<Int>()

    /**
     * These subscriptions are not stored, so they stay active as long as the source observables
     * emit.
     */
    init {
        mainController.asAdditionalEvent()
            .doOnNext { event ->
                //rewarded video or no fill success - try to load additional ad mob video
                when (event) {
                    is RewardedMainControllerEvent.Loaded -> {
                        // The main price is kept so later reloads, after a dismiss or on
                        // re-enable, use it as the requested price.
                        latestMainPrice = event.price
                        loadAdditionalAd(latestMainPrice)
                    }
                    is RewardedMainControllerEvent.NoFill -> {
                        //skip if additionalAdMob has cached ad
                        if (!additionalAdMobController.isRewardedVideoCached()) {
                            // On no-fill, the additional ad is requested with no price, but only
                            // when nothing is cached, so a cached ad is not replaced.
                            loadAdditionalAd(null)
                        }
                    }
                }
            }
            .subscribe()

        //dismiss listener for AdMob rewarded video
        additionalAdMobController.asAdditionalEvent()
            .doOnNext { event ->
                if (event is RewardedAdditionalEvent.Dismissed) {
                    // getAndSet clears the flag, so the destroy deferred in updateEnabledState
                    // runs once, on the first dismiss after the disable.
                    if (isAdditionalAdsDisabling.getAndSet(false)) {
                        log("additionalAdMob dismissed and not enabled: disabling")
                        additionalAdMobController.destroy()
                    }

                    //clear latest loaded price if main ad is not cached anymore
                    if (mainController.isRewardedVideoCached()) {
                        // While the main ad is still cached, state 1 is emitted and its price
                        // kept. Otherwise the price is cleared, so the reload below requests
                        // without a price. After a deferred destroy isEnabled is false, so
                        // loadAdditionalAd returns without loading.
                        stateSubject.onNext(1)
                    } else {
                        latestMainPrice = null
                    }
                    loadAdditionalAd(latestMainPrice)
                }
            }
            .subscribe()

        //listen for main ad callbacks
        mainController.asRewardedObservable()
            .doOnNext {
                stateSubject.onNext(it)
            }
            .subscribe()

        //listen for additionalAdMob ad callbacks
        additionalAdMobController.asRewardedObservable()
            .filter {
                // Additional-ad states pass while enabled, or while a disable is deferred, so the
                // states of a show in progress still reach observers.
                isEnabled.get() || isAdditionalAdsDisabling.get()
            }
            .doOnNext {
                stateSubject.onNext(it)
            }
            .subscribe()
    }

    /**
     * Return true if additional ad is enabled.
     */
    fun isAdditionalAdsEnabled(): Boolean = isEnabled.get()

    /**
     * Sets rewarded video config.
     *
     * @see RewardedConfig
     */
    override fun setConfig(config: RewardedConfig) {
        mainController.setConfig(config)
        additionalAdMobController.config = config
        updateEnabledState()
    }

    /**
     * Enables rewarded if possible. Fetch rewarded video for each ad network.
     *
     */
    override fun enableRewardedVideo() {
        mainController.enableRewardedVideo()
        updateEnabledState()
    }

    /**
     * Disables rewarded video. Closes rewarded video and stops rewarded fetch process.
     *
     */
    override fun disableRewardedVideo() {
        mainController.disableRewardedVideo()
        updateEnabledState()
    }

    private fun updateEnabledState() {
        val currentEnabled = isEnabled.get()
        // blockingFirst blocks the caller until isRewardedEnabled emits, and throws if it
        // completes without emitting.
        val isMainEnabled = mainController.isRewardedEnabled().blockingFirst()
        val isAdEnabled = additionalAdMobController.isEnabled()
        val futureIsEnabled = isMainEnabled && isAdEnabled

        // This fails only if isEnabled changed after it was read above. An unchanged value still
        // succeeds and falls through, with neither branch taken.
        if (!isEnabled.compareAndSet(currentEnabled, futureIsEnabled)) {
            log("updateEnabledState skipped: already up-to date, isEnabled: $currentEnabled")
            return
        }

        if (currentEnabled && !futureIsEnabled) {
            // Destroying during a show is deferred: the flag makes the Dismissed handler destroy
            // the ad afterwards.
            if (additionalAdMobController.isShowing) {
                //additionalAdMob now showing and can be shown further - postpone
                isAdditionalAdsDisabling.set(true)
            } else {
                log("updateEnabledState additionalAdMob not showing: destroying")
                additionalAdMobController.destroy()
            }
        } else if (!currentEnabled && futureIsEnabled) {
            //mediator disabled, but now enabled
            if (mainController.isRewardedVideoCached()) {
                // On re-enable, a load starts only if the main ad is cached, using the last main
                // price.
                loadAdditionalAd(latestMainPrice)
                log("updateEnabledState, additional enabling, main cached")
            }
        }

        log("updateEnabledState, main: $isMainEnabled, additionalAdMob: $isAdEnabled")
    }

    /**
     * Return true when rewarded video is enabled.
     *
     * @return true if rewarded video enabled; false otherwise
     */
    override fun isRewardedEnabled(): Observable<Boolean> = mainController.isRewardedEnabled()

    /**
     * Show rewarded video if allowed.
     *
     * @return true if rewarded video will be shown
     */
    override fun showRewardedVideo(placement: String): Boolean {
        // While disabled, the additional ad is never shown, even if it is cached.
        if (!isEnabled.get()) {
            log("showRewardedVideo additionalAdMob disabled, trying to show main ad")
            return mainController.showRewardedVideo(placement)
        }

        //show AdMob if possible
        if (additionalAdMobController.showRewardedVideo(placement)) {
            log("showRewardedVideo additionalAdMob ad showing")
            return true
        }

        //show main rewarded if AdMob not showing
        if (mainController.showRewardedVideo(placement)) {
            log("showRewardedVideo main ad showing")
            return true
        }

        log("showRewardedVideo no ad shown")
        return false
    }

    /**
     * Return observable that emits rewarded action events
     *
     * @see Rewarded
     */
    override fun asRewardedObservable(): Observable<Int> = stateSubject.distinctUntilChanged()

    /**
     * Return true if the main rewarded video or, when enabled, the additional one is cached
     * for the placement.
     *
     * @return true if this rewarded video is ready to show
     */
    override fun isRewardedVideoCached(placement: String): Boolean {
        return if (!isEnabled.get()) {
            mainController.isRewardedVideoCached(placement)
        } else {
            mainController.isRewardedVideoCached(placement)
                    || additionalAdMobController.isRewardedVideoCached(placement)
        }
    }

    /**
     * Return true if the main rewarded video or, when enabled, the additional one is cached.
     *
     * @return true if this rewarded video is ready to show
     */
    override fun isRewardedVideoCached(): Boolean {
        return if (!isEnabled.get()) {
            mainController.isRewardedVideoCached()
        } else {
            mainController.isRewardedVideoCached()
                    || additionalAdMobController.isRewardedVideoCached()
        }
    }

    private fun loadAdditionalAd(price: Double?) {
        if (!isEnabled.get()) {
            log("loadAdditionalAd skipped: disabled")
            return
        }

        //try to load additionalAdMob rewarded video
        log("loadAdditionalAd started, requested price: $price")
        val adCachedPrice = additionalAdMobController.cachedPrice
        // Example: with a cached additional ad at 1.5 and main at 1.2, the load is skipped. With
        // main at 2.0, load(2.0) runs. With nothing cached, load always runs.
        if (adCachedPrice != null && price != null && adCachedPrice > price) {
            log("loadAdditionalAd skipped, additional price is greater than main")
            return
        }

        // A cached additional ad with no main price is kept rather than reloaded.
        if (adCachedPrice != null && price == null) {
            log("loadAdditionalAd skipped, main not loaded, but additional at least caching")
            return
        }

        additionalAdMobController.load(price)
    }

    /**
     * Lifecycle, foreground, connection and revenue calls go only to mainController; the
     * additional controller receives none of them.
     */
    override fun onCreate(activity: Activity) = mainController.onCreate(activity)

    override fun onStart(activity: Activity) {
        mainController.onStart(activity)
    }

    override fun onResume(activity: Activity) {
        mainController.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        mainController.onPause(activity)
    }

    override fun onStop(activity: Activity) {
        mainController.onStop(activity)
    }

    override fun onDestroy(activity: Activity) {
        mainController.onDestroy(activity)
    }

    override fun moveForeground() {
        mainController.moveForeground()
    }

    override fun moveBackground() {
        mainController.moveBackground()
    }

    override fun connectionStateChanged(connected: Boolean) {
        mainController.connectionStateChanged(connected)
    }

    override fun getShowingCreativeInfo(): Optional<Event> =
        mainController.getShowingCreativeInfo()

    override fun getRevenueObservable(): Observable<ImpressionData> =
        mainController.getRevenueObservable()

    open fun log(message: String) {
        AdLog.v(LogTag.REWARDED, message)
    }
}
