/*
 * Decides whether banners may show by checking range filters over session time, banner-needed
 * count, level attempt and finished impressions, and reports each switch between allowed and
 * limited to the callbacks given to start. A session start zeroes the counters under the instance
 * lock and then makes the time filter sample the clock again. onBannerNeeded and onBannerShown
 * feed the counters. stop cancels the filter subscription and any pending show timers, after which
 * start can run again with the current config.
 */
package com.lorrafen.ads.controller.banner.controller.strategy

import com.lorrafen.ads.controller.banner.config.ShowStrategyConfig
import com.lorrafen.ads.controller.banner.log.BannerLog
import com.lorrafen.ads.controller.banner.utils.TimeProvider
import com.lorrafen.ads.controller.gamedata.GameDataController
import com.lorrafen.ads.utils.IntObservable
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

private const val TAG = "[ShowStrategy]"

class ShowStrategyControllerImpl(
    sessionTracker: SessionTracker,
    initialConfig: ShowStrategyConfig,
    private val gameDataController: GameDataController,
    private val calendar: CalendarProvider
) : ShowStrategyController {

    private val neededCount = IntObservable(0)
    /**
     * Raised when a banner is shown; shouldLoadNextAd checks this count, not the finished count,
     * against the impression limit.
     */
    private val impressionStartedCount = IntObservable(0)
    /**
     * Raised only when a banner's show timer completes, or set to the started count by stop; the
     * impression-count filter reads it.
     */
    private val impressionFinishedCount = IntObservable(0)

    /**
     * Set only so shouldLoadNextAd can read its upper bound; while it is null, shouldLoadNextAd
     * returns true.
     */
    private var impressionCountFilter: IntStrategyFilter? = null

    /** Emits once a session start has reset the session clock, so the time filter samples it anew. */
    private val sessionStarts = PublishSubject.create<Unit>()

    private var sessionStartTimestamp: Long = calendar.nowTimestamp()
    /**
     * Whole seconds since the last session start, the time filter's default unit; e.g. 90500 ms
     * elapsed gives 90.
     */
    private val sessionLength: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(calendar.nowTimestamp() - sessionStartTimestamp)

    /**
     * Its size serves as the started flag in start; when every filter is dropped nothing is added,
     * so a later start runs again.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Holds the pending show timers so stop can cancel them before they raise the finished count.
     */
    private val impressionTimers = CompositeDisposable()

    override var config: ShowStrategyConfig = initialConfig

    /**
     * Takes the state streams of all sessions the tracker emits; only STARTED resets the counters.
     */
    init {
        sessionTracker.asObservable()
            .flatMap { it.asObservable() }
            .filter { it == SessionState.STARTED }
            .subscribeBy(
                onNext = {
                    /* Reset all counters */
                    synchronized(this@ShowStrategyControllerImpl) {
                        sessionStartTimestamp = calendar.nowTimestamp()
                        neededCount.value = 0
                        impressionStartedCount.value = 0
                        impressionFinishedCount.value = 0
                    }
                    sessionStarts.onNext(Unit)
                }
            )
    }

    override fun start(onAllowed: () -> Unit, onLimited: (String) -> Unit) {
        if (disposable.size() > 0) {
            BannerLog.w("$TAG already started")
            return
        }

        /* Check and enable all filters that have non-empty values */
        val filters = createFilters()
            .filter { it.upperBound != null || it.lowerBound != null }

        // With no bounds configured, onAllowed is called once and no subscription is kept.
        if (filters.isEmpty()) {
            BannerLog.i("$TAG filters empty, functionality disabled")
            onAllowed.invoke()
            return
        }

        BannerLog.i("$TAG start with filters: $filters")
        // combineLatest emits nothing until every filter has emitted once, then re-evaluates on
        // each change.
        val result = Observable.combineLatest(filters) { it }
            .map {
                // The first Limited in list order wins, so the time filter's reason comes first;
                // distinctUntilChanged compares classes only, so a switch between two Limited
                // reasons is not reported.
                it.firstOrNull { result -> result is ShowStrategyResult.Limited }
                    ?: ShowStrategyResult.Allowed
            }
            .distinctUntilChanged { _old, _new ->
                _old::class.java == _new::class.java
            }
            .subscribeBy(
                onNext = {
                    BannerLog.v("$TAG show strategy result: $it")
                    when (it) {
                        is ShowStrategyResult.Limited -> onLimited.invoke(it.reason)
                        ShowStrategyResult.Allowed -> onAllowed.invoke()
                    }
                }
            )

        /* Subscribe for all allowance results. */
        disposable.addAll(result)
    }

    /**
     * Bounds are read from config at call time; the lower bound is inclusive and the upper
     * exclusive, so with start 30 and stop 300 seconds, 29 gives "start_session_time", 300 gives
     * "stop_session_time".
     */
    private fun createFilters(): List<StrategyFilter<*>> {
        /* Time filter */
        val timeStart = config.startStrategyConfig.sessionTime
        val timeStop = config.stopStrategyConfig.sessionTime
        val timeProvider = object : TimeProvider {
            override val currentTime: Long
                get() = sessionLength
        }
        val timeFilter = TimeStrategyFilter(
            name = SESSION_TIME_FILTER_NAME,
            upperBound = timeStop,
            lowerBound = timeStart,
            valueProvider = timeProvider,
            resets = sessionStarts
        )

        /* Needed count filter */
        val neededStart = config.startStrategyConfig.neededCount
        val neededStop = config.stopStrategyConfig.neededCount
        val neededCountFilter = IntStrategyFilter(
            name = NEEDED_COUNT_FILTER_NAME,
            upperBound = neededStop,
            lowerBound = neededStart,
            value = neededCount
        )

        /* Level attempt filter */
        val levelAttemptStart = config.startStrategyConfig.levelAttempt
        val levelAttemptStop = config.stopStrategyConfig.levelAttempt
        val levelAttemptFilter = IntStrategyFilter(
            name = LEVEL_ATTEMPT_FILTER_NAME,
            upperBound = levelAttemptStop,
            lowerBound = levelAttemptStart,
            value = gameDataController.levelAttemptObservable
        )

        /* Impression count filter */
        val impressionCountFilter = IntStrategyFilter(
            name = IMPRESSION_COUNT_FILTER_NAME,
            upperBound = config.stopStrategyConfig.impressionCount,
            lowerBound = null,
            value = impressionFinishedCount
        ).also { impressionCountFilter = it }

        /* Compile filters */
        return listOf(timeFilter, neededCountFilter, levelAttemptFilter, impressionCountFilter)
    }

    override fun stop() {
        impressionCountFilter = null
        disposable.clear()
        impressionTimers.clear()

        /* Reset impressions quota to prevent load even in case of not finished impressions */
        synchronized(this) {
            // Counting unfinished impressions as finished keeps the quota used after their timers
            // are cancelled; e.g. 3 started, 2 finished leaves 3 finished.
            impressionFinishedCount.value = impressionStartedCount.value
        }
    }

    override fun onBannerNeeded() {
        neededCount.value += 1
    }

    override fun onBannerShown(showMillis: Long) {
        impressionStartedCount.value += 1
        val timer = object : DisposableCompletableObserver() {
            override fun onComplete() {
                synchronized(this@ShowStrategyControllerImpl) {
                    // The lock matches the resets in init and stop, which write the same counter.
                    impressionFinishedCount.value += 1
                }
                // delete removes the finished timer without disposing it, so the composite does
                // not grow with each banner.
                impressionTimers.delete(this)
            }

            override fun onError(e: Throwable) {
                impressionTimers.delete(this)
            }
        }
        impressionTimers.add(timer)
        Completable
            .timer(showMillis, TimeUnit.MILLISECONDS)
            .subscribe(timer)
    }

    override fun shouldLoadNextAd(): Boolean {
        val impressionLimit = impressionCountFilter?.upperBound ?: return true
        // With a limit of 3, loading stops once the third banner starts, before the filter, which
        // counts finished ones, reports limited.
        return impressionStartedCount.value < impressionLimit
    }
}
