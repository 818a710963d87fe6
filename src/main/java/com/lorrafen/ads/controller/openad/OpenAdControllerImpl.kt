/*
 * Keeps at most one loaded open ad and drives its loading, retries and showing. Load attempts come
 * from construction, the toggle, app foregrounding, a regained network connection, an ad that
 * ends, and a retry timer; each one goes through startLoadCycle, which checks the gates and then
 * runs load on the main thread. load asks OpenAdProvider for an ad, and finishLoadCycle then
 * either resets the retry timeout or schedules another attempt. The held ad lives in openAd, whose
 * setter destroys the old ad and relays the new ad's states to the callback. Show attempts check
 * the same toggle and need a resumed activity.
 */
package com.lorrafen.ads.controller.openad

import com.lorrafen.ads.analytics.utils.ImpressionIdHolder
import com.lorrafen.ads.controller.openad.analytics.OpenAdControllerLogger
import com.lorrafen.ads.controller.openad.config.OpenAdConfig
import com.lorrafen.ads.controller.openad.di.OpenAdControllerDi
import com.lorrafen.ads.controller.openad.log.OpenAdLog
import com.lorrafen.ads.controller.utils.AdControllerToggle
import com.lorrafen.ads.controller.utils.AdRetryTimeout
import com.lorrafen.ads.utils.isMainThread
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.web.ConnectionManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class OpenAdControllerImpl(
    di: OpenAdControllerDi
) : OpenAdControllerExt {

    private val applicationTracker: ApplicationTracker = di.applicationTracker
    private val activityTracker: ActivityTracker = di.activityTracker

    private val connectionManager: ConnectionManager = di.connectionManager
    private val impressionIdHolder: ImpressionIdHolder = di.impressionIdHolder

    private val toggle: AdControllerToggle = di.toggle
    private val retryTimeout: AdRetryTimeout = di.retryTimeout
    private val logger: OpenAdControllerLogger = di.logger
    private val openAdProvider: OpenAdProvider = di.openAdProvider
    private val callback: OpenAdCallbackController = di.callback

    /**
     * Setting an equal config does nothing; a different one pushes its enabled flag into the
     * toggle and its retry strategy into the retry timeout.
     */
    override var config: OpenAdConfig = di.initialConfig
        set(value) {
            if (field != value) {
                OpenAdLog.i("New config received: $value")
                field = value
                toggle.isServerEnabled = value.isEnabled
                retryTimeout.setStrategy(value.retryStrategy)
            }
        }

    /**
     * Handle of the pending retry timer; it is dropped at the start of every load attempt and when
     * the app goes to the background.
     */
    private var cacheDisposable: Disposable? = null

    /**
     * Volatile because startLoadCycle may run on the retry timer's thread, while load and
     * finishLoadCycle read and change the flag on the main thread.
     */
    @Volatile
    private var isLoading: Boolean = false
    /**
     * Subscription to the running provider load; it is disposed when loading is set to false, so a
     * result that arrives after an interruption is dropped.
     */
    private var loadDisposable: Disposable? = null

    private var openAd: OpenAd? = null
        set(value) {
            // The previous ad is destroyed before it is replaced, and also when the field is set
            // to null.
            field?.destroy()
            field = value
            value ?: return

            // Each new ad's state stream is observed on the main thread and passed on to the
            // callback.
            value.observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    when (state) {
                        // An ad that expired, failed to play or was closed is released and
                        // destroyed, and a new cycle starts at once; for example, CLOSED sets
                        // openAd to null, so startLoadCycle gets past its "already loaded" check.
                        OpenAdState.EXPIRED,
                        OpenAdState.PLAYBACK_ERROR,
                        OpenAdState.CLOSED -> {
                            this.openAd = null
                            callback.setState(state)
                            startLoadCycle()
                        }
                        OpenAdState.DESTROYED -> {
                            //Notify only when no ad is currently held
                            if (this.openAd == null) {
                                callback.setState(state)
                            }
                        }
                        else -> {
                            //Other states - just notify state changes.
                            callback.setState(state)
                        }
                    }
                }
        }

    /**
     * A load is attempted right away; the handlers subscribed after it start all later attempts.
     */
    init {
        startLoadCycle()
        toggleHandler()
        appStateHandler()
        networkHandler()
    }

    /**
     * Setting false also cancels the running provider load; setting true leaves loadDisposable for
     * load to fill in.
     */
    private fun setLoading(value: Boolean) {
        if (!value) {
            loadDisposable?.dispose()
            loadDisposable = null
        }
        isLoading = value
    }

    private fun toggleHandler() {
        // Disabling, on the server or the client, forcibly ends any load and drops a cached ad
        // that is not on screen; an ad that is showing is kept until it ends on its own.
        toggle.stateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isEnabled ->
                if (isEnabled) {
                    startLoadCycle()
                } else {
                    interruptLoadCycle(force = true)
                    val openAd = this.openAd
                    if (openAd != null && !openAd.isShowing) {
                        this.openAd = null
                    }
                }
            }
    }

    private fun appStateHandler() {
        // Foreground starts a load attempt; background only cancels a pending retry and leaves a
        // running load alone.
        applicationTracker.asObservable(true)
            .subscribe { state ->
                //Application state codes reported by ApplicationTracker
                when (state) {
                    ApplicationState.FOREGROUND -> startLoadCycle()
                    ApplicationState.BACKGROUND -> cancelCache()
                }
            }
    }

    private fun networkHandler() {
        // skip(1) drops the first value, so only a later change to connected triggers an attempt.
        connectionManager.isNetworkAvailableObservable
            .skip(1)
            .filter { it } //Only on network connection
            .subscribe { startLoadCycle() }
    }

    override fun enableOpenAd() {
        this@OpenAdControllerImpl.toggle.isClientEnabled = true
    }

    override fun disableOpenAd() {
        this@OpenAdControllerImpl.toggle.isClientEnabled = false
    }

    override fun isOpenAdEnabled(): Observable<Boolean> {
        return toggle.stateObservable
    }

    override fun isOpenAdCached(): Boolean {
        return openAd != null
    }

    override fun asOpenAdObservable(): Observable<Int> {
        return callback.observable
    }

    /**
     * Synchronized because it may be entered from the retry timer's thread as well as the main
     * thread. A pending retry is dropped first. The checks run in order, and the first one that
     * fails only logs, so no retry is scheduled from here. When every check passes, loading is
     * marked before load runs on the main thread.
     */
    @Synchronized
    private fun startLoadCycle() {
        OpenAdLog.v("Load attempt")
        cancelCache()
        when {
            !toggle.isServerEnabled -> {
                OpenAdLog.i("Load attempt failed: disabled on server.")
            }
            !toggle.isClientEnabled -> {
                OpenAdLog.i("Load attempt failed: disabled locally.")
            }
            !applicationTracker.isInForeground -> {
                OpenAdLog.i("Load attempt failed: app in background.")
            }
            !connectionManager.isNetworkAvailable -> {
                OpenAdLog.i("Load attempt failed: no connection.")
            }
            isLoading -> {
                OpenAdLog.i("Load attempt failed: already loading.")
            }
            openAd != null -> {
                OpenAdLog.i("Load attempt failed: already loaded.")
            }
            else -> {
                setLoading(true)
                OpenAdLog.i("Load cycle started: ${impressionIdHolder.id}")
                logger.logRequest()

                if (isMainThread()) {
                    load()
                } else {
                    // Posted to the main thread; isLoading is already true, so any attempt made in
                    // the meantime stops at the "already loading" check.
                    Completable.fromAction { load() }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                }
            }
        }
    }

    private fun load() {
        if (!isLoading) {
            return //Load cycle was interrupted before execution
        }
        // On Success the ad is stored before finishLoadCycle runs, so the cycle counts as a
        // success; a Fail or an error ends it with no ad, which schedules a retry.
        loadDisposable = openAdProvider
            .load(impressionIdHolder.id, config.adUnitId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                OpenAdLog.i("Load finished with $result")
                when (result) {
                    is OpenAdProviderResult.Success -> {
                        this.openAd = result.openAd
                        finishLoadCycle()
                    }
                    is OpenAdProviderResult.Fail -> {
                        finishLoadCycle()
                    }
                }
            }, { error ->
                OpenAdLog.e("Load finished with exception", error)
                finishLoadCycle()
            })
    }

    private fun finishLoadCycle() {
        if (!isLoading) {
            return //Load cycle was interrupted before finish
        }
        OpenAdLog.i("Load cycle finished: ${impressionIdHolder.id}")
        setLoading(false)

        // Success resets the retry backoff; failure schedules the next attempt after
        // retryTimeout's next delay.
        if (openAd != null) {
            logger.logRequestSuccess()
            retryTimeout.reset()
        } else {
            logger.logRequestFailed()
            scheduleCache()
        }
    }

    /**
     * With force, the cycle always ends, as when the ad is disabled; without force, it ends only
     * when an ad is already held, as before showing. A forced end with no ad takes the failure
     * path: disabling mid-load schedules a retry, which later stops at the toggle check.
     */
    private fun interruptLoadCycle(force: Boolean) {
        if (!isLoading) return

        if (force) {
            OpenAdLog.i("Load cycle interrupted: ${impressionIdHolder.id}")
            finishLoadCycle()
        } else if (openAd != null) {
            //Interrupt only if loaded
            OpenAdLog.i("Load cycle interrupted: ${impressionIdHolder.id}")
            finishLoadCycle()
        }
    }

    /**
     * Returns whether the ad was shown. When called off the main thread, it blocks until tryShow
     * has run on the main thread, and any error counts as not shown.
     */
    override fun showOpenAd(): Boolean {
        OpenAdLog.i("Show attempt")

        if (!toggle.isServerEnabled) {
            OpenAdLog.i("Show attempt failed: disabled on server.")
            return false
        }
        if (!toggle.isClientEnabled) {
            OpenAdLog.i("Show attempt failed: disabled locally.")
            return false
        }

        // The ad is counted as needed only after both toggle checks pass.
        logger.logNeeded()
        val activity = activityTracker.resumedActivity
        if (activity == null) {
            OpenAdLog.i("Show attempt failed: no resumed activity.")
            return false
        }
        val isShown = if (openAd?.isShowing == true) {
            OpenAdLog.w("Show attempt failed: already showing.")
            false
        } else {
            fun tryShow(): Boolean {
                interruptLoadCycle(force = false)
                val isShown = openAd?.show(activity) == true
                return if (isShown) {
                    // A shown ad uses up the impression id, so the next load gets a fresh one.
                    impressionIdHolder.updateId()
                    true
                } else {
                    OpenAdLog.i("Show attempt failed: not cached.")
                    false
                }
            }

            if (isMainThread()) {
                tryShow()
            } else {
                Single.fromCallable { tryShow() }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem(false)
                    .blockingGet()
            }
        }

        if (!isShown) {
            logger.logNeededFailed()
        }

        return isShown
    }

    /**
     * Completable.timer fires on RxJava's computation scheduler by default, so the retry re-enters
     * startLoadCycle off the main thread.
     */
    private fun scheduleCache() {
        val timeout = retryTimeout.getNextTimeout()
        OpenAdLog.v("Schedule cache in: $timeout")
        cacheDisposable = Completable.timer(timeout, TimeUnit.MILLISECONDS)
            .subscribe { startLoadCycle() }
    }

    private fun cancelCache() {
        cacheDisposable?.dispose()
        cacheDisposable = null
    }
}
