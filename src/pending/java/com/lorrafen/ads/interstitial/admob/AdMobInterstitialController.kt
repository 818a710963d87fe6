/*
 * Drives one AdMob interstitial as an extra ad source behind the InterstitialAdditionalController
 * interface. load replaces the current instance and queues caching on the main thread, and caching
 * starts only once a matching client activity is observed. showInterstitial checks the config, the
 * placement and both delays, then shows on the main thread and waits for the result. Listener
 * callbacks advance the instance with attemptStateTransition and push integer codes into
 * callbackSubject, which subscribers read through asInterstitialObservable. The shared state is
 * mainInter, config and the two show timestamps, so config should be set before load so that its
 * gates and price lookup apply.
 */
package com.lorrafen.ads.interstitial.admob

import android.app.Activity
import android.content.Context
import android.os.SystemClock

import com.lorrafen.ads.AdLog
import com.lorrafen.ads.AdNetworkUtils
import com.lorrafen.ads.LogTag
import com.lorrafen.ads.interstitial.InterstitialCallbackFix
import com.lorrafen.ads.interstitial.additional.InterstitialAdditionalController
import com.lorrafen.ads.interstitial.additional.InterstitialAdditionalEvent
import com.lorrafen.ads.interstitial.config.InterstitialConfig
import com.lorrafen.ads.utils.ThreadUtils
import com.lorrafen.analytics.Analytics
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.web.ConnectionManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

internal class AdMobInterstitialController(
    private val context: Context,
    private val activityTracker: ActivityTracker,
    private val analytics: Analytics,
    private val connectionManager: ConnectionManager,
    private val adUnitResolver: AdMobInterstitialAdUnitResolver
) : InterstitialAdditionalController {

    /**
     * Null whenever no instance exists, for example before the first load or after destroy.
     */
    override val cachedPrice: Double?
        get() = mainInter?.cachedPrice

    private val callbackSubject = PublishSubject.create<Int>()
    private val additionalAdsSubject = PublishSubject.create<InterstitialAdditionalEvent>()

    /**
     * The setter forwards the AdMob sub-config to the resolver, so the price lookup in cache
     * always uses the latest config.
     */
    override var config: InterstitialConfig = InterstitialConfig.empty()
        set(value) {
            field = value
            adUnitResolver.setConfig(value.additionalAdMobConfig)
        }

    /**
     * Both timestamps are written by callers and read here as SystemClock.uptimeMillis baselines,
     * so they must come from the same clock.
     */
    override var lastShowTime: Long = 0
    override var lastRewardedShowTime: Long = 0

    /**
     * Holds at most one instance: load replaces it, and destroy clears it, including when the
     * listener reports a failure or a dismissal.
     */
    private var mainInter: AdMobInterstitial? = null

    override val isEnabled: Boolean
        get() = config.isEnabled && config.additionalAdMobConfig.isEnabled

    override val isShowing: Boolean
        get() = mainInter?.isShowing == true

    override val isInterstitialCached: Boolean
        get() = mainInter?.isCached == true

    override fun destroy() {
        mainInter?.destroy()
        mainInter = null
    }

    /**
     * Each subscriber first gets 1 if an ad is already cached at subscription time, followed by
     * live callback codes.
     */
    override fun asInterstitialObservable(): Observable<Int> =
        callbackSubject.mergeWith(callbackFixObservable())

    override fun asAdditionalEvent(): Observable<InterstitialAdditionalEvent> =
        additionalAdsSubject

    /**
     * Skipped while an ad is showing so the visible instance is not destroyed; caching is queued
     * without waiting for it.
     */
    override fun load(price: Double?) {
        if (canCache() && !isShowing) {
            mainInter?.destroy()
            mainInter = createInter()

            performOnMainThread(isBlocking = false) {
                cache(price)
            }
        }
    }

    /**
     * Check if interstitial has cached ad for some placement
     */
    override fun isInterstitialCached(placement: String): Boolean =
        config.hasPlacement(placement) && isInterstitialCached

    /**
     * Caches interstitial
     */
    private fun cache(price: Double?) {
        // Read once into a local, because the listener can null mainInter through destroy before
        // the queued work runs.
        val inter = mainInter
        if (inter == null) {
            AdLog.e(LogTag.INTER, "AdMob cache inter is null")
            return
        }

        // When the resolver returns null, no ad unit is set here and the instance caches with
        // whatever settings it already has.
        val priceAdUnit = adUnitResolver.resolveAdUnitId(price)
        if (priceAdUnit != null) {
            inter.setConfig(priceAdUnit.first, priceAdUnit.second)
            AdLog.v(LogTag.INTER, "AdMob start caching with price: ${priceAdUnit.first}, adUnitId: ${priceAdUnit.second}")
        }

        // Caching waits for the first tracked activity that passes the filter; if that single
        // fails, the error is logged and nothing is cached.
        asValidActivitySingle()
            .ignoreElement()
            .andThen(
                Completable.fromAction {
                    // Checked again because the activity may appear long after load was called.
                    if (inter.canCache()) {
                        inter.cache(null)
                    }
                }
            )
            .subscribe()
    }

    /**
     * Check if condition for cache is satisfied
     */
    private fun canCache(): Boolean {
        AdLog.v(LogTag.INTER, "AdMob Cache attempt")
        if (!config.isEnabled) {
            AdLog.i(LogTag.INTER, "AdMob Cache attempt failed: disabled on server.")
            return false
        }

        if (!config.additionalAdMobConfig.isEnabled) {
            AdLog.e(LogTag.INTER, "AdMob Cache attempt failed: additional is disabled, should not request show!")
            return false
        }

        if (!connectionManager.isNetworkAvailable) {
            AdLog.i(LogTag.INTER, "AdMob Cache attempt failed: no connection.")
            return false
        }

        return true
    }

    override fun showInterstitial(placement: String): Boolean {
        AdLog.i(LogTag.INTER, "AdMob Show attempt")

        if (!canShow(placement)) {
            return false
        }

        // Blocks until the main thread returns, so the caller gets the real show result.
        return performOnMainThread(isBlocking = true) {
            showOnMainThread(placement)
        }
    }

    /**
     * Check if condition for show is satisfied
     */
    private fun canShow(placement: String): Boolean {
        if (!config.isEnabled) {
            AdLog.i(LogTag.INTER, "AdMob Show attempt failed: disabled on server.")
            return false
        }

        if (!config.additionalAdMobConfig.isEnabled) {
            AdLog.e(LogTag.INTER, "AdMob Show attempt failed: additional is disabled, should not request show!")
            return false
        }

        if (!config.hasPlacement(placement)) {
            AdLog.i(LogTag.INTER, "AdMob Show attempt failed: placement $placement disabled")
            return false
        }

        // The delta is in milliseconds. For example, with delay 30000, lastShowTime 100000 and now
        // 120000, the delta is 20000, which is below 30000, so the show is refused.
        if (lastShowTime.delta() < config.delay) {
            AdLog.i(LogTag.INTER, "AdMob Show attempt failed: limited.")
            return false
        }

        if (lastRewardedShowTime.delta() < config.rewardedDelay) {
            AdLog.i(LogTag.INTER, "AdMob Show attempt failed: limited by rewarded.")
            return false
        }

        return true
    }

    /**
     * Show on main thread
     */
    private fun showOnMainThread(placement: String): Boolean {
        val inter = mainInter ?: run {
            AdLog.e(LogTag.INTER, "AdMob showOnMainThread inter is null")
            return false
        }
        // The fix is armed before show so that state replays cover this instance; it is disarmed
        // again if show returns false or throws, since runCatching turns an exception into false.
        callbackFix.enable(Observable.just(inter))
        return inter.runCatching { show(placement) }
            .getOrDefault(false)
            .also { isSuccess ->
                if (!isSuccess) {
                    callbackFix.disable()
                }
            }
    }

    /**
     * Creates new interstitial
     */
    private fun createInter(): AdMobInterstitial =
        AdMobInterstitial(
            activityTracker,
            InterstitialListener(),
            context,
            analytics,
            1
        )

    /**
     * Observable that emits event if interstitial was cached
     */
    private fun callbackFixObservable(): Observable<Int> =
        Observable.create { emitter ->
            if (isInterstitialCached) {
                emitter.onNext(1)
            }
            emitter.onComplete()
        }

    /**
     * Returns valid single with activity
     */
    private fun asValidActivitySingle(): Single<Activity> =
        activityTracker.asActivityInStateObservable(100, 101, 102)
            .filter { activity -> AdNetworkUtils.isClientActivity(activity) && !activity.isFinishing }
            .firstOrError()
            .doOnError { error -> AdLog.e(LogTag.INTER, "AdMob Error on observeValidActivity", error) }

    /**
     * Current time
     */
    private fun now(): Long = SystemClock.uptimeMillis()

    /**
     * Delta between now and provided time
     */
    private fun Long.delta() = now() - this

    /**
     * Runs block on main thread, waiting for its result when blocking
     */
    private inline fun <reified T> performOnMainThread(
        isBlocking: Boolean = true,
        crossinline block: () -> T
    ): T {
        if (ThreadUtils.isMainThread()) {
            return block()
        }

        val single = Single
            .fromCallable { block() }
            .subscribeOn(AndroidSchedulers.mainThread())

        return if (isBlocking) {
            single.blockingGet()
        } else {
            // Throws IllegalStateException for any non-Unit result, because a fire-and-forget call
            // has no value to return.
            check(T::class == Unit::class) { "Can't perform non-blocking work with non-unit result" }
            single.subscribe()
            Unit as T
        }
    }

    /**
     * While enabled, states 100 and 102 replay onAdClosed and 101 replays onAdOpened on the
     * instance's adListener; other states are ignored.
     */
    private val callbackFix = object : InterstitialCallbackFix<AdMobInterstitial>(callbackSubject) {
        override fun fixInterstitialState(interstitial: AdMobInterstitial, state: Int) {
            when (state) {
                100,
                102 -> interstitial.adListener.onAdClosed()
                101 -> interstitial.adListener.onAdOpened()
            }
        }
    }

    /**
     * Each callback runs super first, then tries a state transition; a false result drops the
     * event, so repeated or out-of-order callbacks emit nothing. Codes sent are 1 for loaded, 2
     * for shown, 3 for clicked and 5 for dismissed.
     */
    private inner class InterstitialListener : AdMobInterstitialListener() {

        override fun onInterstitialLoaded(adMobInterstitial: AdMobInterstitial) {
            super.onInterstitialLoaded(adMobInterstitial)
            AdLog.v(LogTag.INTER, "[CALLBACK] AdMob onInterstitialLoaded")

            if (!adMobInterstitial.attemptStateTransition(3)) {
                return
            }

            callbackSubject.onNext(1)
        }

        override fun onInterstitialFailed(adMobInterstitial: AdMobInterstitial, errorCode: Int) {
            super.onInterstitialFailed(adMobInterstitial, errorCode)
            AdLog.v(LogTag.INTER, "[CALLBACK] AdMob onInterstitialFailed $errorCode")

            if (!adMobInterstitial.attemptStateTransition(4)) {
                return
            }

            // A failure emits no code; clearing mainInter makes isInterstitialCached false until
            // the next load.
            destroy()
        }

        override fun onInterstitialShown(adMobInterstitial: AdMobInterstitial) {
            super.onInterstitialShown(adMobInterstitial)
            AdLog.v(LogTag.INTER, "[CALLBACK] AdMob onInterstitialShown")

            if (!adMobInterstitial.attemptStateTransition(6)) {
                return
            }

            callbackSubject.onNext(2)
        }

        override fun onInterstitialClicked(adMobInterstitial: AdMobInterstitial) {
            super.onInterstitialClicked(adMobInterstitial)
            AdLog.v(LogTag.INTER, "[CALLBACK] AdMob onInterstitialClicked")

            if (!adMobInterstitial.attemptStateTransition(8)) {
                return
            }

            callbackSubject.onNext(3)
        }

        override fun onInterstitialDismissed(adMobInterstitial: AdMobInterstitial) {
            super.onInterstitialDismissed(adMobInterstitial)
            AdLog.v(LogTag.INTER, "[CALLBACK] AdMob onInterstitialDismissed")

            if (!adMobInterstitial.attemptStateTransition(9)) {
                return
            }

            // Subscribers receive 5 before the instance is destroyed, and the Dismissed event only
            // after mainInter is cleared.
            callbackSubject.onNext(5)

            destroy()
            additionalAdsSubject.onNext(InterstitialAdditionalEvent.Dismissed)
        }
    }
}
