/*
 * Coordinates native ad requests. Each accepted loadNativeAd call creates a load cycle, which
 * stays in loadCycles until its Maybe terminates; each ad that a cycle yields stays in
 * loadedNativeAds until it reaches state 5. canStartLoad gates the start of cycles, combining the
 * server and client flags with foreground state, mediator initialization and network availability.
 * The subscriptions in init start or stop every registered cycle when one of these conditions
 * changes. A config update is pushed into each live cycle and destroys idle ads whose placement it
 * no longer has.
 */
package com.lorrafen.ads.controller.nativead

import com.lorrafen.ads.controller.nativead.config.NativeAdConfig
import com.lorrafen.ads.controller.nativead.di.NativeAdControllerDi
import com.lorrafen.ads.controller.nativead.di.NativeAdLoadCycleDi
import com.lorrafen.ads.controller.nativead.log.NativeAdLog
import com.lorrafen.ads.controller.utils.AdControllerToggle
import com.lorrafen.ads.mediator.native_.NativeAdMediatorManager
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.web.ConnectionManager

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.CopyOnWriteArrayList

internal class NativeAdControllerImpl(
    di: NativeAdControllerDi
) : NativeAdControllerExt {

    /**
     * Holds separate server and client enable flags; requests and loads go ahead only when both
     * are true.
     */
    private val toggle: AdControllerToggle = di.toggle

    private val mediatorNativeAdManager: NativeAdMediatorManager = di.mediatorManager
    private val applicationTracker: ApplicationTracker = di.applicationTracker
    private val connectionManager: ConnectionManager = di.connectionManager

    private val loadCycleDi: NativeAdLoadCycleDi = di.loadCycleDi


    override var config: NativeAdConfig = di.initialConfig
        set(value) {
            // An equal config is ignored, so reassigning the same value neither logs nor touches
            // cycles or ads.
            if (field == value) return

            NativeAdLog.i("New config received: $value")
            field = value

            // The server-side flag follows the config, so a disabled config makes loadNativeAd
            // return an empty Maybe.
            toggle.isServerEnabled = value.isEnabled

            loadCycles.forEach { cycle ->
                cycle.config = value
            }

            // isShowing is also true for destroyed ads, so only idle ads are destroyed here. Ads
            // that are on screen or already destroyed are left alone.
            loadedNativeAds
                .filter { nativeAd -> !nativeAd.isShowing && !value.hasPlacement(nativeAd.placement) }
                .forEach { nativeAd -> nativeAd.destroy() }
        }


    /**
     * This is a hot subject, so subscribers receive only the revenue from impressions that happen
     * after they subscribe.
     */
    private val revenueSubject = PublishSubject.create<Double>()
    override val revenueObservable: Observable<Double> = revenueSubject

    /**
     * Copy-on-write lists let forEach loops run while other callbacks add or remove entries,
     * without a ConcurrentModificationException.
     */
    private val loadCycles = CopyOnWriteArrayList<NativeAdLoadCycle>()
    private val loadedNativeAds = CopyOnWriteArrayList<NativeAdExt>()


    init {
        // Only a switch to disabled acts here. Re-enabling restarts nothing until a new request
        // arrives or a foreground, network or init event occurs.
        toggle.stateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .filter { isEnabled -> !isEnabled }
            .subscribe {
                destroyLoadCycles()
            }

        // Coming to the foreground starts the registered cycles if canStartLoad passes. Going to
        // the background stops them but keeps them registered.
        applicationTracker.asObservable(true)
            .subscribe { stateChange ->
                // 101: app came to foreground, 100: app went to background
                when (stateChange) {
                    ApplicationState.FOREGROUND -> {
                        tryStartCurrentLoadCycles()
                    }
                    ApplicationState.BACKGROUND -> {
                        stopCurrentLoadCycles()
                    }
                }
            }

        // The first emission is skipped, so only later connectivity changes start or stop cycles.
        connectionManager.isNetworkAvailableObservable
            .skip(1)
            .subscribe { isConnected ->
                if (isConnected) {
                    tryStartCurrentLoadCycles()
                } else {
                    stopCurrentLoadCycles()
                }
            }

        // Cycles registered before the mediator finished initializing were blocked by
        // canStartLoad; they are started here once initialization completes.
        mediatorNativeAdManager.initCompletable
            .subscribe {
                tryStartCurrentLoadCycles()
            }
    }


    override fun enableNativeAd() {
        toggle.isClientEnabled = true
    }

    override fun disableNativeAd() {
        toggle.isClientEnabled = false
    }

    override fun isNativeAdEnabled(): Observable<Boolean> {
        return toggle.stateObservable
    }

    /**
     * A rejected request returns an empty Maybe at once and creates no cycle. Checks run in the
     * order server flag, client flag, placement, so only the first failing reason is logged.
     */
    override fun loadNativeAd(
        type: Int,
        placement: String
    ): Maybe<NativeAd> {
        NativeAdLog.i("Ad request attempt")
        return when {
            !toggle.isServerEnabled -> {
                NativeAdLog.i("Ad request attempt failed: disabled on server.")
                Maybe.empty()
            }
            !toggle.isClientEnabled -> {
                NativeAdLog.i("Ad request attempt failed: disabled locally.")
                Maybe.empty()
            }
            !config.hasPlacement(placement) -> {
                NativeAdLog.i("Ad request attempt failed: placement $placement disabled.")
                Maybe.empty()
            }
            else -> {
                // The cycle receives the current config; later changes reach it through the loop
                // in the config setter.
                val loadCycle = NativeAdLoadCycleImpl(loadCycleDi, config, type, placement)
                loadCycles.add(loadCycle)
                NativeAdLog.v("Register load cycle: ${loadCycle.hashCode()}")

                // If canStartLoad fails now, the cycle stays registered and idle until a
                // foreground, network or mediator-init event starts it.
                startLoadCycle(loadCycle)

                // doFinally runs on success, empty completion, error or dispose, so the cycle is
                // unregistered and destroyed however the request ends.
                loadCycle.nativeAdMaybe
                    .doFinally {
                        loadCycles.remove(loadCycle)
                        loadCycle.destroy()
                        NativeAdLog.v("Unregister load cycle: ${loadCycle.hashCode()}")
                    }
                    .doOnSuccess(::onNativeAdLoaded)
                    .map { nativeAd -> nativeAd as NativeAd }
            }
        }
    }

    /**
     * Tracks the ad until state 5 removes it, and forwards its revenue on state 2, the state on
     * which NativeAdImpl logs an impression.
     */
    private fun onNativeAdLoaded(
        nativeAd: NativeAdExt
    ) {
        loadedNativeAds.add(nativeAd)
        nativeAd.observable
            .subscribe { state ->
                when (state) {
                    2 -> {
                        revenueSubject.onNext(nativeAd.impressionData.revenue)
                    }
                    5 -> {
                        loadedNativeAds.remove(nativeAd)
                    }
                }
            }
    }

    /**
     * Unlike startLoadCycle, this starts every registered cycle at once; an empty list is only
     * logged.
     */
    private fun tryStartCurrentLoadCycles() {
        NativeAdLog.i("Load cycles attempt")
        if (!canStartLoad()) return

        if (loadCycles.isEmpty()) {
            NativeAdLog.i("Load attempts failed: no active load cycles")
        } else {
            loadCycles.forEach { cycle ->
                cycle.start()
            }
        }
    }

    private fun startLoadCycle(loadCycle: NativeAdLoadCycle) {
        NativeAdLog.i("Load cycle attempt")
        if (!canStartLoad()) return

        loadCycle.start()
    }

    /**
     * Conditions are checked in a fixed order and only the first failure is logged. For example,
     * when the server flag is off and the device is offline, only the server message appears.
     */
    private fun canStartLoad(): Boolean {
        return when {
            !toggle.isServerEnabled -> {
                NativeAdLog.i("Load attempt failed: disabled on server.")
                false
            }
            !toggle.isClientEnabled -> {
                NativeAdLog.i("Load attempt failed: disabled locally.")
                false
            }
            !applicationTracker.isInForeground -> {
                NativeAdLog.i("Load attempt failed: app in background.")
                false
            }
            !mediatorNativeAdManager.isInitialized -> {
                NativeAdLog.i("Load attempt failed: mediator not initialized.")
                false
            }
            !connectionManager.isNetworkAvailable -> {
                NativeAdLog.i("Load attempt failed: no connection.")
                false
            }
            else -> true
        }
    }

    /**
     * Stopped cycles stay registered, so a later foreground, network or init event can start them
     * again.
     */
    private fun stopCurrentLoadCycles() {
        loadCycles.forEach { loadCycle ->
            loadCycle.stop()
        }
    }

    /**
     * Runs when the toggle reports disabled. Cycles are destroyed but stay in loadCycles until
     * their Maybe terminates. Ads still showing are not destroyed, but clear() drops them from
     * tracking.
     */
    private fun destroyLoadCycles() {
        loadCycles.forEach { loadCycle ->
            loadCycle.destroy()
        }

        loadedNativeAds
            .filterNot { loadedNativeAd -> loadedNativeAd.isShowing }
            .forEach { loadedNativeAd -> loadedNativeAd.destroy() }


        loadedNativeAds.clear()
    }

}
