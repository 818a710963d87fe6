/*
 * Runs one AdMob rewarded ad as an additional rewarded source. load checks config, network and the
 * current ad, creates a fresh AdMobRewarded and caches it on the main thread once a valid client
 * activity appears. showRewardedVideo checks config and placement, then runs show on the main
 * thread and makes the caller wait for the result. The inner RewardedListener receives the ad's
 * callbacks, moves its state and pushes integer codes into callbackSubject, which
 * asRewardedObservable exposes. mainRewarded is the single shared ad instance, and destroy clears
 * it; the listener also calls destroy after a load failure, a playback error or a close.
 */
package com.lorrafen.ads.rewarded.admob

import android.app.Activity
import android.content.Context

import com.lorrafen.ads.AdLog
import com.lorrafen.ads.AdNetworkUtils
import com.lorrafen.ads.LogTag
import com.lorrafen.ads.analytics.SdkLogger
import com.lorrafen.ads.rewarded.RewardedCallbackFix
import com.lorrafen.ads.rewarded.additional.RewardedAdditionalController
import com.lorrafen.ads.rewarded.additional.RewardedAdditionalEvent
import com.lorrafen.ads.rewarded.config.RewardedConfig
import com.lorrafen.ads.utils.ThreadUtils
import com.lorrafen.analytics.Analytics
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.web.ConnectionManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

internal class AdMobRewardedController(
    private val context: Context,
    private val activityTracker: ActivityTracker,
    private val analytics: Analytics,
    private val connectionManager: ConnectionManager,
    private val adUnitResolver: AdMobRewardedAdUnitResolver
) : RewardedAdditionalController {

    /**
     * Replaced on each accepted load and set to null by destroy, so every reader reads it once and
     * null-checks it.
     */
    private var mainRewarded: AdMobRewarded? = null

    /**
     * A hot subject fed by the listener and by callbackFix; a subscriber sees only codes emitted
     * after it subscribes.
     */
    private val callbackSubject = PublishSubject.create<Int>()
    private val additionalAdsSubject = PublishSubject.create<RewardedAdditionalEvent>()
    /**
     * Hands callbackSubject to RewardedCallbackFix and routes its state calls to this controller's
     * fixRewardedState.
     */
    private val callbackFix = object : RewardedCallbackFix<AdMobRewarded>(callbackSubject) {
        override fun fixRewardedState(rewarded: AdMobRewarded, state: Int) {
            this@AdMobRewardedController.fixRewardedState(rewarded, state)
        }
    }

    /**
     * Setting config also pushes additionalAdMobConfig into adUnitResolver, so later
     * resolveAdUnitId calls use the new values.
     */
    override var config: RewardedConfig = RewardedConfig.empty()
        set(value) {
            field = value
            adUnitResolver.config = value.additionalAdMobConfig
        }

    override val isEnabled: Boolean
        get() = config.isEnabled && config.additionalAdMobConfig.isEnabled

    override val isShowing: Boolean
        get() = mainRewarded?.isShowing == true

    override val cachedPrice: Double?
        get() = mainRewarded?.cachedPrice

    /**
     * Each call builds a new ad with its own RewardedListener bound to this controller.
     */
    private fun createRewarded(): AdMobRewarded =
        AdMobRewarded(activityTracker, RewardedListener(), context, analytics, 1)

    override fun asAdditionalEvent(): Observable<RewardedAdditionalEvent> =
        additionalAdsSubject

    override fun asRewardedObservable(): Observable<Int> {
        // callbackSubject does not replay, so a late subscriber would miss an earlier load-success
        // code 1; this emits 1 to each new subscriber when an ad is already cached, then
        // completes, while the merge keeps forwarding live codes.
        val startObservable = Observable.create<Int> {
            if (isRewardedVideoCached()) {
                it.onNext(1)
            }
            it.onComplete()
        }
        return callbackSubject.mergeWith(startObservable)
    }

    /**
     * mainRewarded is replaced before caching, and only when canCache passes; caching is posted to
     * the main thread without waiting, so load returns at once.
     */
    override fun load(price: Double?) {
        if (canCache()) {
            mainRewarded = createRewarded()
            performOnMainThread(isBlocking = false) {
                cacheOnMainThread(price)
            }
        }
    }

    /**
     * Checks run in order: main config, AdMob additional config, network, then whether the current
     * ad is cached or loading; the first failing check logs and returns false, and a null
     * mainRewarded passes the last check.
     */
    private fun canCache(): Boolean {
        AdLog.v(LogTag.REWARDED, "AdMob Cache attempt")
        return when {
            !config.isEnabled -> {
                AdLog.i(LogTag.REWARDED, "AdMob Show attempt failed: main disabled on server")
                false
            }
            !config.additionalAdMobConfig.isEnabled -> {
                AdLog.e(LogTag.REWARDED, "AdMob additional is disabled, should not request cache")
                false
            }
            !connectionManager.isNetworkAvailable -> {
                AdLog.i(LogTag.REWARDED, "AdMob Cache attempt failed: no connection.")
                false
            }
            mainRewarded?.isCached() == true || mainRewarded?.isLoading() == true -> {
                AdLog.i(LogTag.REWARDED, "AdMob Cache attempt failed: already cached or loading.")
                false
            }
            else -> true
        }
    }

    private fun cacheOnMainThread(price: Double?) {
        // Read into a local once, so a later destroy or load does not change which ad gets
        // configured and cached here.
        val rewarded = mainRewarded
        if (rewarded == null) {
            AdLog.e(LogTag.REWARDED, "AdMob cacheOnMainThread reward is null")
            return
        }

        // When the resolver returns null for the price, the ad keeps its existing config and
        // caching still goes ahead.
        adUnitResolver.resolveAdUnitId(price)
            ?.let {
                val (resolvedPrice, adUnitId) = it
                rewarded.setConfig(resolvedPrice, adUnitId)
                AdLog.v(
                    LogTag.REWARDED,
                    "AdMob start caching with price: $resolvedPrice, adUnitId: $adUnitId"
                )
            }

        // Waits for the first tracked activity in state 100, 101 or 102 that is a client activity
        // and not finishing; only then is rewarded.canCache checked and cache called. If the
        // stream ends with no match, firstOrError errors, the error is logged and nothing is
        // cached.
        asValidActivitySingle()
            .ignoreElement()
            .andThen(Completable.fromAction {
                if (rewarded.canCache()) {
                    rewarded.cache(null)
                }
            })
            .subscribe()
    }

    private fun asValidActivitySingle(): Single<Activity> =
        activityTracker.asActivityInStateObservable(100, 101, 102)
            .filter { AdNetworkUtils.isClientActivity(it) && !it.isFinishing }
            .firstOrError()
            .doOnError { AdLog.e(LogTag.INTER, "AdMob Error on observeValidActivity", it) }

    override fun isRewardedVideoCached(): Boolean =
        mainRewarded?.isCached() == true

    /**
     * True only if the placement is in config and an ad is cached.
     */
    override fun isRewardedVideoCached(placement: String): Boolean =
        config.hasPlacement(placement) && isRewardedVideoCached()

    /**
     * Unlike canCache, this does not check the network or whether an ad is cached; that is left to
     * rewarded.show.
     */
    private fun canShow(placement: String): Boolean {
        return when {
            !config.isEnabled -> {
                AdLog.i(LogTag.REWARDED, "AdMob Show attempt failed: disabled on server.")
                false
            }
            !config.additionalAdMobConfig.isEnabled -> {
                AdLog.i(LogTag.REWARDED, "AdMob Show attempt failed: disabled additional ads.")
                false
            }
            !config.hasPlacement(placement) -> {
                AdLog.i(LogTag.REWARDED, "AdMob Show attempt failed: placement $placement disabled")
                false
            }
            else -> true
        }
    }

    override fun showRewardedVideo(placement: String): Boolean {
        AdLog.i(LogTag.REWARDED, "AdMob Show attempt")
        // && short-circuits, so the main thread is used only when canShow passes; from another
        // thread the caller blocks until show returns.
        return canShow(placement) && performOnMainThread(isBlocking = true) {
            showOnMainThread(placement)
        }
    }

    private fun showOnMainThread(placement: String): Boolean {
        val rewarded = mainRewarded
        if (rewarded == null) {
            AdLog.e(LogTag.REWARDED, "AdMob showOnMainThread rewarded is null")
            return false
        }

        // Enabled before show so it watches this ad while it displays; when show returns false or
        // throws (runCatching turns the exception into false), it is disabled again.
        callbackFix.enable(Observable.just(rewarded))
        val result = runCatching { rewarded.show(placement) }.getOrDefault(false)
        if (!result) {
            callbackFix.disable()
        }
        return result
    }

    override fun destroy() {
        // With no ad this does nothing.
        mainRewarded?.destroy()
        mainRewarded = null
    }

    private fun fixRewardedState(rewarded: AdMobRewarded, state: Int) {
        // Any state other than 100, 101 or 102 is ignored.
        when (state) {
            100 -> rewarded.showAdListener.onRewardedAdFailedToShow(0)
            101 -> rewarded.showAdListener.onRewardedAdOpened()
            102 -> rewarded.showAdListener.onRewardedAdClosed()
        }
    }

    /**
     * On the main thread block runs at once, whatever isBlocking says. Otherwise it is scheduled
     * on the Android main scheduler: blocking mode waits with blockingGet and returns the value,
     * while non-blocking mode returns Unit at once and block runs later.
     */
    private inline fun <reified T : Any> performOnMainThread(
        isBlocking: Boolean = true,
        noinline block: () -> T
    ): T {
        if (ThreadUtils.isMainThread()) {
            return block()
        }

        val single = Single.fromCallable { block() }
            .subscribeOn(AndroidSchedulers.mainThread())

        return when (isBlocking) {
            true -> single.blockingGet()
            false -> {
                // reified T allows this runtime check; for example,
                // performOnMainThread<Boolean>(isBlocking = false) throws IllegalStateException
                // before anything is scheduled.
                if (T::class != Unit::class) {
                    error("Can't perform non-blocking work with non-unit result")
                }
                single.subscribe()
                return Unit as T
            }
        }
    }

    /**
     * Apart from load success, each callback acts only when attemptStateTransition to its state
     * returns true.
     */
    internal inner class RewardedListener : AdMobRewardedListener() {

        override fun onRewardedVideoLoadSuccess(adMobRewarded: AdMobRewarded) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] AdMob onRewardedVideoLoadSuccess")
            // State is set directly here, without attemptStateTransition; code 1 is the same code
            // asRewardedObservable emits for an ad that is already cached.
            adMobRewarded.state = 3
            callbackSubject.onNext(1)
        }

        override fun onRewardedVideoLoadFailure(adMobRewarded: AdMobRewarded, errorId: Int) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] AdMob onRewardedVideoLoadFailure $errorId")
            // A load failure emits no code and only destroys the ad, so the next load starts from
            // a fresh one.
            if (adMobRewarded.attemptStateTransition(4)) {
                destroy()
            }
        }

        override fun onRewardedVideoStarted(adMobRewarded: AdMobRewarded) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] AdMob onRewardedVideoStarted")
            if (adMobRewarded.attemptStateTransition(6)) {
                SdkLogger.handleAppScreenTime(null)
                callbackSubject.onNext(2)
            }
        }

        override fun onRewardedVideoCompleted(adMobRewarded: AdMobRewarded) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] AdMob onRewardedVideoCompleted")
            if (adMobRewarded.attemptStateTransition(9)) {
                callbackSubject.onNext(4)
            }
        }

        override fun onRewardedVideoPlaybackError(adMobRewarded: AdMobRewarded, errorId: Int) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] AdMob onRewardedVideoPlaybackError")
            if (adMobRewarded.attemptStateTransition(7)) {
                callbackSubject.onNext(5)
                // destroy clears mainRewarded, so isShowing and isRewardedVideoCached become
                // false.
                destroy()
            }
        }

        override fun onRewardedVideoClosed(adMobRewarded: AdMobRewarded) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] AdMob onRewardedVideoClosed")
            // A close emits code 5, as a playback error does, then destroys the ad, and only then
            // sends Dismissed, so asAdditionalEvent subscribers hear of it after the ad is
            // cleared.
            if (adMobRewarded.attemptStateTransition(10)) {
                callbackSubject.onNext(5)
                destroy()
                additionalAdsSubject.onNext(RewardedAdditionalEvent.Dismissed)
            }
        }
    }
}
