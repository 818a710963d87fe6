/*
 * Combines a main interstitial controller with an additional one behind a single
 * InterstitialControllerExt. The init block listens to both controllers' event streams. A main
 * Loaded event records its price and starts an additional load bounded by that price. An
 * additional Dismissed event reloads the additional ad. Both state streams feed one
 * BehaviorSubject, and the additional stream passes only while the additional path is enabled or a
 * disable is waiting for its ad to close. The additional path is enabled only when both
 * controllers report enabled; this is recomputed on every config or enable/disable call.
 */
package com.lorrafen.ads.interstitial.additional

import android.annotation.SuppressLint
import com.lorrafen.ads.AdLog
import com.lorrafen.ads.LogTag
import com.lorrafen.ads.interstitial.InterstitialControllerExt
import com.lorrafen.ads.interstitial.config.InterstitialConfig
import com.lorrafen.analytics.event.Event
import com.lorrafen.rx.Optional
import com.mopub.network.ImpressionData
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Proxy controller that combine functionality of additional interstitial network with main network.
 */
internal open class InterstitialAdditionalAdsController(
        private val mainController: InterstitialMainController,
        private val additionalAdMobController: InterstitialAdditionalController
) : InterstitialControllerExt {

    /**
     * Last result of updateEnabledState (main enabled and additional enabled); it gates showing,
     * cache checks, loading and the additional state stream.
     */
    private val isEnabled: AtomicBoolean = AtomicBoolean(false)
    /**
     * Set while a disable waits for a showing additional ad to close; the Dismissed handler clears
     * it and destroys the controller then.
     */
    private val isAdditionalAdsDisabling: AtomicBoolean = AtomicBoolean(false)
    /**
     * A BehaviorSubject, so each new subscriber to asInterstitialObservable first receives the
     * latest state.
     */
    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    /**
     * Price from the latest main Loaded event, used as the bound for additional loads; it is reset
     * to null when an additional ad is dismissed and main has nothing cached.
     */
    private var latestMainPrice: Double? = null

    val isAdditionalAdsEnabled: Boolean
        get() = isEnabled.get()

    init {
        //update price and start additional load on mainLoaded loaded
        mainController.asAdditionalEvent()
                .doOnNext { event ->
                    if (event is InterstitialMainControllerEvent.Loaded) {
                        latestMainPrice = event.price
                        loadAdditionalAd(latestMainPrice)
                    } else if (event is InterstitialMainControllerEvent.NoFill) {
                        // On a main no-fill, an additional ad that is already cached is kept and
                        // no new load starts.
                        if (!additionalAdMobController.isInterstitialCached) {
                            loadAdditionalAd(null)
                        }
                    }
                }.subscribe()

        //handle closing of additional controller
        additionalAdMobController.asAdditionalEvent()
                .doOnNext { event ->
                    if (event is InterstitialAdditionalEvent.Dismissed) {
                        // getAndSet makes the deferred destroy run once, even if several Dismissed
                        // events arrive.
                        if (isAdditionalAdsDisabling.getAndSet(false)) {
                            log("additionalAdMob dismissed and not enabled: disabling")
                            additionalAdMobController.destroy()
                        }

                        // If main still holds an ad, 1 is emitted into the merged stream;
                        // otherwise the main price is dropped, so the reload below runs without a
                        // bound.
                        if (mainController.isInterstitialCached) {
                            stateSubject.onNext(1)
                        } else {
                            latestMainPrice = null
                        }

                        //start loading with new price
                        loadAdditionalAd(latestMainPrice)
                    }
                }.subscribe()

        // merge main state and additional to stateSubject
        mainController.asInterstitialObservable()
                .doOnNext { stateSubject.onNext(it) }
                .subscribe()

        // Additional states still pass while a disable is pending, so the showing ad's remaining
        // states reach subscribers.
        additionalAdMobController.asInterstitialObservable()
                .filter { isEnabled.get() || isAdditionalAdsDisabling.get() }
                .doOnNext { stateSubject.onNext(it) }
                .subscribe()
    }

    override fun setConfig(config: InterstitialConfig) {
        mainController.setConfig(config)
        additionalAdMobController.config = config

        //update additional ad availability
        updateEnabledState()
    }

    override fun enableInterstitial() {
        mainController.enableInterstitial()

        //update additional ad availability
        updateEnabledState()
    }

    override fun disableInterstitial() {
        mainController.disableInterstitial()

        //update additional ad availability
        updateEnabledState()
    }

    @SuppressLint("CheckResult")
    private fun updateEnabledState() {
        val oldValue = isEnabled.get()
        // blockingFirst blocks the calling thread until the main enabled Observable emits a value.
        val main = mainController.isInterstitialEnabled
                .blockingFirst()
        val additional = additionalAdMobController.isEnabled
        val newValue = main && additional

        // Fails only if isEnabled changed after the read above; an unchanged value passes and
        // falls through to the final log without acting.
        if (!isEnabled.compareAndSet(oldValue, newValue)) {
            log("updateEnabledState skipped: already up-to-date, isEnabled: $oldValue")
            return
        }

        //handle enabling state changes
        if (!oldValue && newValue) isAdditionalAdsDisabling.set(false)
        // Example: going from true to false while an additional ad is on screen only sets the
        // disabling flag, and the destroy happens in the Dismissed handler.
        if (oldValue && !newValue) { //changed to disabled - destroy controller
            if (additionalAdMobController.isShowing) {
                //ad is showing => complete showing and destroy after that
                isAdditionalAdsDisabling.set(true)
            } else {
                //ad is not showing => destroy right away
                log("updateEnabledState additionalAdMob not showing: destroying")
                additionalAdMobController.destroy()
            }
        } else if (!oldValue && newValue && mainController.isInterstitialCached) { //now enabled, main loaded
            // Newly enabled with a main ad already cached, so load an additional ad bounded by the
            // known main price.
            loadAdditionalAd(latestMainPrice)
            log("updateEnabledState, additional enabling, main cached")
        }

        log("updateEnabledState, main: $main, additionalAdMob: $additional")
    }

    override fun showInterstitial(placement: String): Boolean {
        // While disabled, the additional controller is never asked to show.
        if (!isEnabled.get()) {
            log("showInterstitial additionalAdMob disabled, trying to show main ad")
            return mainController.showInterstitial(placement)
        }

        // Additional is tried first; main is shown only when additional returns false.
        val isShown = if (additionalAdMobController.showInterstitial(placement)) {
            log("showInterstitial additionalAdMob ad showing")
            true
        } else if (mainController.showInterstitial(placement)) {
            log("showInterstitial main ad showing")
            true
        } else {
            log("showInterstitial no ad shown")
            false
        }

        return isShown
    }

    override fun asInterstitialObservable(): Observable<Int> {
        // Repeated states are dropped, e.g. emissions 1, 1, 2 reach subscribers as 1, 2.
        return stateSubject.distinctUntilChanged()
    }

    @SuppressLint("CheckResult")
    private fun loadAdditionalAd(price: Double?) {
        if (!isEnabled.get()) {
            log("loadAdditionalAd skipped: disabled")
            return
        }

        log("loadAdditionalAd started, requested price: $price")

        val additionalAdMobPrice = additionalAdMobController.cachedPrice
        // Example: a cached additional ad at 2.0 with a main price of 1.5 skips the load, while a
        // cached 1.0 against 1.5 reloads with bound 1.5.
        if (additionalAdMobPrice != null && price != null && additionalAdMobPrice > price) {
            log("loadAdditionalAd skipped, additional price is greater than main")
            return
        }

        // A cached additional price with no main price loads nothing; with no cached additional
        // price, load runs even when price is null.
        return if (additionalAdMobPrice != null && price == null) {
            //loaded with price and main not loaded
            log("loadAdditionalAd skipped, main not loaded, but additional at least caching")
        } else {
            additionalAdMobController.load(price)
        }
    }

    override fun isInterstitialEnabled(): Observable<Boolean> {
        return mainController.isInterstitialEnabled
    }

    override fun isInterstitialCached(): Boolean {
        if (!isEnabled.get()) {
            return mainController.isInterstitialCached
        }
        // When enabled, either controller holding an ad counts as cached.
        return mainController.isInterstitialCached || additionalAdMobController.isInterstitialCached
    }

    override fun isInterstitialCached(placement: String): Boolean {
        if (!isEnabled.get()) {
            return mainController.isInterstitialCached(placement)
        }
        return (mainController.isInterstitialCached(placement)
                || additionalAdMobController.isInterstitialCached(placement))
    }

    override fun setShown(timestamp: Long) {
        mainController.setShown(timestamp)

        // Both controllers receive the same show timestamp.
        additionalAdMobController.lastShowTime = timestamp
    }

    override fun setRewardedShown(timestamp: Long) {
        mainController.setRewardedShown(timestamp)

        additionalAdMobController.lastRewardedShowTime = timestamp
    }

    override fun moveBackground() {
        mainController.moveBackground()
    }

    override fun moveForeground() {
        mainController.moveForeground()
    }

    override fun connectionStateChanged(connected: Boolean) {
        mainController.connectionStateChanged(connected)
    }

    override fun getRevenueObservable(): Observable<ImpressionData> {
        return mainController.getRevenueObservable()
    }

    override fun getShowingCreativeInfo(): Optional<Event> {
        return mainController.getShowingCreativeInfo()
    }

    /**
     * Open, so a subclass may override where these verbose messages go.
     */
    protected open fun log(message: String) {
        AdLog.v(LogTag.INTER, message)
    }
}
