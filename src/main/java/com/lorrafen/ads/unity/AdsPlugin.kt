/*
 * Exposes the ads SDK to a Unity game as static JVM entry points, and most of them forward
 * directly to one AdsComponent. AdsInit sets the log level from JSON and waits for sdk.events to
 * finish. It then tells Unity the SDK is ready and starts forwarding the banner, interstitial and
 * rewarded enabled flags. Enabling interstitial or rewarded ads starts collecting that format's
 * state flow, which turns integer states into names and sends them to Unity; disabling the format
 * cancels that collection. Each format has its own lock, which guards its own job field.
 */
package com.lorrafen.ads.unity

import androidx.annotation.Px
import bridge.JsonParams
import com.lorrafen.ads.AdsComponent
import com.lorrafen.ads.AdsProvider
import com.lorrafen.ads.controller.banner.BannerPosition
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.unity.UnityMessage
import com.lorrafen.unity.UnitySchedulers
import coroutine.AppScopes
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asCoroutineDispatcher
import sdklog.LogHolder
import unityplugin.UnityCoroutines
import java.util.logging.Level

/**
 * Unity bridge for the ads SDK.
 */
public object AdsPlugin {

    /**
     * Resolved once, when the object is first initialized, and shared by every entry point.
     */
    private val sdk: AdsComponent = AdsProvider.instance()

    /**
     * Non-null while interstitial states are being forwarded. The field is set by
     * setInterstitialCallback and cleared by DisableInterstitial, both under interstitialLock.
     */
    private var interstitialJob: Job? = null
    private var rewardedJob: Job? = null

    private val interstitialLock: Any = Any()
    private val rewardedLock: Any = Any()

    @JvmStatic
    public fun AdsInit(params: String) {
        val p = JsonParams.parse(params, "couldn't parse init params")
        // The level changes only when the key is present: {"logs":true} gives Level.ALL,
        // {"logs":false} gives Level.OFF, and {} leaves the current level as it is.
        if (p.has("logs")) {
            val logsEnabled = p.getBoolean("logs", false)
            LogHolder.instance.setLevel(if (logsEnabled) Level.ALL else Level.OFF)
        }

        AppScopes.mainScope.launch {
            withContext(UnityCoroutines.context) {
                // Suspends until the events job completes, so EASdkInitialized is never sent
                // before that.
                sdk.events.join()
                UnityMessage("EASdkInitialized").send()
                // Catches only failures while starting the collection; errors during collection go
                // to the handler set up in observeAdsAvailabilityFlow.
                runCatching { observeAdsAvailabilityFlow() }
                    .onFailure {
                        AdsLog.e("Can't start observing ads availability flow", it)
                    }
            }
        }
    }

    @JvmStatic
    public fun EnableBanner() {
        sdk.enableBanner()
    }

    @JvmStatic
    public fun DisableBanner() {
        sdk.disableBanner()
    }

    @JvmStatic
    public fun GetBannerHeight(): Int {
        return sdk.bannerHeight
    }

    @JvmStatic
    public fun GetBannerHeight(@Px availableHeight: Int): Int {
        return sdk.getBannerHeight(availableHeight)
    }

    /**
     * JvmOverloads also creates a two-argument form for callers that can't use Kotlin defaults;
     * that form passes an offset of 0.
     */
    @JvmStatic
    @JvmOverloads
    public fun ShowBanner(placement: String, position: String, @Px verticalOffsetPx: Int = 0) {
        sdk.showBanner(placement, BannerPosition.fromString(position), verticalOffsetPx)
    }

    @JvmStatic
    public fun HideBanner() {
        sdk.hideBanner()
    }

    @JvmStatic
    public fun EnableInterstitial() {
        synchronized(interstitialLock) {
            sdk.enableInterstitial()
            // The null check stops repeated enable calls from starting a second collector, which
            // would send every state change twice.
            if (interstitialJob == null) {
                setInterstitialCallback()
            }
        }
    }

    @JvmStatic
    public fun DisableInterstitial() {
        synchronized(interstitialLock) {
            sdk.disableInterstitial()
            interstitialJob?.cancel()
            // Clearing the field lets the next EnableInterstitial start a new collection.
            interstitialJob = null
        }
    }

    @JvmStatic
    public fun IsInterstitialCached(placement: String): Boolean {
        return sdk.isInterstitialCached(placement)
    }

    @JvmStatic
    public fun IsInterstitialReady(placement: String): Boolean {
        return sdk.isInterstitialReady(placement)
    }

    @JvmStatic
    public fun ShowInterstitial(placement: String): Boolean {
        return sdk.showInterstitial(placement)
    }

    @JvmStatic
    public fun EnableRewarded() {
        synchronized(rewardedLock) {
            sdk.enableRewarded()
            // Same guard as for interstitials: at most one rewarded collector exists at a time.
            if (rewardedJob == null) {
                setRewardedCallback()
            }
        }
    }

    @JvmStatic
    public fun DisableRewarded() {
        synchronized(rewardedLock) {
            sdk.disableRewarded()
            rewardedJob?.cancel()
            rewardedJob = null
        }
    }

    @JvmStatic
    public fun IsRewardedCached(placement: String): Boolean {
        return sdk.isRewardedCached(placement)
    }

    @JvmStatic
    public fun ShowRewarded(placement: String): Boolean {
        return sdk.showRewarded(placement)
    }

    @JvmStatic
    public fun SetAppScreen(screenName: String?) {
        sdk.setAppScreen(screenName)
    }

    @JvmStatic
    public fun GetLastCrashTimeInterval(): Long {
        return sdk.lastCrashTimeInterval
    }

    @JvmStatic
    public fun GetLastAnrTimeInterval(): Long {
        return sdk.lastAnrTimeInterval
    }

    @JvmStatic
    public fun SetRemoveAdsPurchased(purchased: Boolean) {
        sdk.setRemoveAdsPurchased(purchased)
    }

    @JvmStatic
    public fun SetLevelAttempt(levelAttempt: Int) {
        sdk.levelAttempt = levelAttempt
    }

    @JvmStatic
    public fun ShowMaxMediationDebugger() {
        sdk.showMaxMediationDebugger()
    }

    @JvmStatic
    public fun TrackUserAction() {
        sdk.trackUserAction()
    }

    @JvmStatic
    public fun UpdateInterDelay() {
        sdk.updateInterDelay()
    }

    private fun setInterstitialCallback() {
        // If the flow fails, catch logs the error and the collection ends, but this field stays
        // set. A new collector starts only after DisableInterstitial followed by
        // EnableInterstitial.
        interstitialJob = sdk.interstitialState()
            .map { state ->
                when (state) {
                    // Maps codes to names, so 2 becomes "shown"; any code outside 0–4 is sent as
                    // "UNKNOWN".
                    0 -> "idle"
                    1 -> "cached"
                    2 -> "shown"
                    3 -> "clicked"
                    4 -> "closed"
                    else -> "UNKNOWN"
                }
            }
            .onEach { state ->
                withContext(UnityCoroutines.context) {
                    // Switched to the Unity context for each message, while the collection itself
                    // runs in the main scope.
                    UnityMessage("EAInterstitialStateChanged")
                        .put("state", state)
                        .send()
                }
            }
            .catch { e ->
                AdsLog.e("Error received in stream EAInterstitialStateChanged", e)
            }
            .launchIn(AppScopes.mainScope)
    }

    private fun setRewardedCallback() {
        // Same life cycle as the interstitial job, including staying set after an error caught by
        // catch.
        rewardedJob = sdk.rewardedState()
            .map { state ->
                when (state) {
                    0 -> "idle"
                    1 -> "cached"
                    2 -> "shown"
                    3 -> "clicked"
                    // Rewarded ads have an extra "completed" state, so "closed" is 5 here rather
                    // than 4.
                    4 -> "completed"
                    5 -> "closed"
                    else -> "UNKNOWN"
                }
            }
            .onEach { state ->
                withContext(UnityCoroutines.context) {
                    UnityMessage("EARewardedStateChanged")
                        .put("state", state)
                        .send()
                }
            }
            .catch { e ->
                AdsLog.e("Error received in stream EARewardedStateChanged", e)
            }
            .launchIn(AppScopes.mainScope)
    }

    private fun observeAdsAvailabilityFlow() {
        // A new scope on the single Unity scheduler, whose handler logs any exception that ends
        // the collection.
        val scope = CoroutineScope(
            UnitySchedulers.single().asCoroutineDispatcher()
                + CoroutineExceptionHandler { _, exception ->
                    AdsLog.e("Error processing EAAdsStatusChanged event", exception)
                }
        )

        sdk.stateFlow
            .onEach { value ->
                val state = value as Triple<*, *, *>
                UnityMessage("EAAdsStatusChanged")
                    .put("banner_enabled", state.first)
                    .put("interstitial_enabled", state.second)
                    .put("rewarded_enabled", state.third)
                    .send()
            }
            .launchIn(scope)
    }
}
