/*
 * Decides, each time an interstitial is shown, whether to start a timer that later emits a forced
 * close event. The config is observable, and each change recomputes a numeric mode through
 * updateMode. onEvent handles three cases: Closed cancels the timer, ConfigUpdated reassigns the
 * config, and Shown checks the ad's source, provider or creative id against the mode's filters.
 * When those filters pass, Shown launches CloseTimerContinuation on the app's main scope, and
 * after creativeLimit seconds it emits on closeEvents. At most one timer job is held, and every
 * Shown or Closed cancels the previous one first.
 */
package ads.interstitial

import interstitial2.CreativeConfig
import closelog.CloseButtonLog
import coroutine.AppScopes
import creative.creativeIdOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import kotlin.coroutines.CoroutineContext
import kotlin.properties.Delegates

internal class CloseButtonWatcher(
    initialConfig: CreativeConfig
) : CoroutineScope {

    /**
     * This is a getter, so it reads scope only when called, after construction. Launches made here
     * live on the shared main scope, not on a scope owned by the watcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope = AppScopes.mainScope
    val tag = "[${this::class.java.simpleName}]"
    /**
     * Holds a code from 0 to 5, set only by updateMode and read when Shown arrives.
     */
    private var mode: Byte = 0
    /**
     * The atomic reference lets cancelTimer take and clear the current job in one step.
     */
    private val timerJob = AtomicReference<Job>(null)

    /**
     * The callback fires only when the new config differs from the old one by equality, so
     * reassigning an equal config neither logs nor recomputes mode.
     */
    var config: CreativeConfig by Delegates.observable(initialConfig) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            val log = CloseButtonLog.log
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "$tag: onConfigUpdated $newValue")
            }
            updateMode(newValue)
        }
    }

    /**
     * The flow has no replay and no extra buffer. Emitting with no collector drops the event, and
     * with collectors the emit suspends until each one receives it.
     */
    val closeEvents = MutableSharedFlow<Unit>(0)
    val closeEventsFlow: Flow<Unit> = closeEvents

    /**
     * The observable callback does not fire for the initial value, so the mode must be computed
     * here once.
     */
    init {
        updateMode(initialConfig)
    }

    internal fun onEvent(event: FallbackRules) {
        when (event) {
            FallbackRules.Closed -> {
                cancelTimer()
                val log = CloseButtonLog.log
                if (log.isEnabled) {
                    log.logger.log(Level.FINE, "$tag Interstitial Closed")
                }
            }
            is FallbackRules.ConfigUpdated -> {
                config = event.config
            }
            is FallbackRules.Shown -> {
                val adInfo = event.networkAdInfo
                val adSource = adInfo.getAdData().getAdSource()
                // null means the timer is disabled, false means the mode's filter failed, and true
                // starts the timer.
                val valid: Boolean? = when (mode.toInt()) {
                    0 -> null
                    // Mode 1 passes only when the ad source is non-null and listed in
                    // permittedIds.
                    1 -> adSource != null && config.permittedIds?.contains(adSource) == true
                    // Mode 2 passes only when the network's ad provider is listed in ignoredIds.
                    2 -> config.ignoredIds?.contains(adInfo.getAdData().getNetwork().getAdProvider()) == true
                    // Mode 3 requires both the mode 1 and mode 2 conditions.
                    3 -> adSource != null
                            && config.permittedIds?.contains(adSource) == true
                            && config.ignoredIds?.contains(adInfo.getAdData().getNetwork().getAdProvider()) == true
                    // The creative id must match first. After that, only the non-empty lists are
                    // checked, and when both are empty the creative match alone decides. Example:
                    // permittedIds is empty, ignoredIds is ["X"] and the provider is "X", so a
                    // matching creative gives true.
                    4 -> config.creativeId?.contains(creativeIdOf(adInfo.getAdData())) ?: false &&
                            (
                                    if (!config.permittedIds.isNullOrEmpty() && !config.ignoredIds.isNullOrEmpty()) {
                                        adSource != null
                                                && config.permittedIds?.contains(adSource) == true
                                                && config.ignoredIds?.contains(adInfo.getAdData().getNetwork().getAdProvider()) == true
                                    } else {
                                        when {
                                            !config.permittedIds.isNullOrEmpty() -> {
                                                adSource != null
                                                        && config.permittedIds?.contains(adSource) ?: false
                                            }
                                            !config.ignoredIds.isNullOrEmpty() -> {
                                                config.ignoredIds?.contains(adInfo.getAdData().getNetwork().getAdProvider()) ?: false
                                            }
                                            else -> config.permittedIds.isNullOrEmpty() && config.ignoredIds.isNullOrEmpty()
                                        }
                                    }
                                    )
                    5 -> true
                    else -> null
                }
                when (valid) {
                    true -> {
                        // The limit is read as seconds and passed to the continuation.
                        val timerCount = config.creativeLimit
                        // Cancelling first keeps a single live timer when Shown repeats.
                        cancelTimer()
                        val job = launch {
                            CloseTimerContinuation(timerCount, this@CloseButtonWatcher).run()
                        }
                        // The job is stored after launching so that a later Closed or Shown can
                        // cancel it.
                        timerJob.set(job)
                        val log = CloseButtonLog.log
                        if (log.isEnabled) {
                            log.logger.log(
                                Level.FINE,
                                "$tag Interstitial Shown " +
                                        "with Force Close Button timer: ${config.creativeLimit} seconds."
                            )
                        }
                    }
                    false -> {
                        cancelTimer()
                        val log = CloseButtonLog.log
                        if (log.isEnabled) {
                            log.logger.log(
                                Level.FINE,
                                "$tag Interstitial Shown, timer skipped, " +
                                        "condition for mode(${mode.toInt()}) not passed."
                            )
                        }
                    }
                    else -> {
                        // Mode 0 lands here: the config is disabled, and any running timer is
                        // still cancelled.
                        cancelTimer()
                        val log = CloseButtonLog.log
                        if (log.isEnabled) {
                            log.logger.log(Level.FINE, "$tag Interstitial Shown with Force Close Button timer - disabled!")
                        }
                    }
                }
            }
        }
    }

    private fun cancelTimer() {
        // getAndSet hands each stored job to only one caller, so concurrent calls cannot both
        // cancel it.
        val toKill = timerJob.getAndSet(null)
        toKill?.cancel()
    }

    // Modes: 4 creative ids, 1 ad sources only, 2 providers only, 3 sources and providers, 5 enabled without filters
    private fun updateMode(newConfig: CreativeConfig) {
        // Case order matters. Any non-empty creativeId wins with 4, whatever the lists hold.
        // Example: enabled, no creative ids, permittedIds ["a"] and ignoredIds ["b"] gives 3,
        // while a disabled config always gives 0.
        val value: Int = when {
            newConfig.isEnabled && newConfig.creativeId.isNullOrEmpty().not() -> 4

            newConfig.isEnabled && newConfig.permittedIds.isNullOrEmpty().not() && newConfig.ignoredIds.isNullOrEmpty() -> 1

            newConfig.isEnabled && newConfig.ignoredIds.isNullOrEmpty().not() && newConfig.permittedIds.isNullOrEmpty() -> 2

            newConfig.isEnabled && newConfig.ignoredIds.isNullOrEmpty().not() && newConfig.permittedIds.isNullOrEmpty().not() -> 3

            newConfig.isEnabled && newConfig.creativeId.isNullOrEmpty() && newConfig.permittedIds.isNullOrEmpty() && newConfig.ignoredIds.isNullOrEmpty() -> 5

            else -> 0
        }
        mode = value.toByte()
        val log = CloseButtonLog.log
        if (log.isEnabled) {
            log.logger.log(
                Level.FINE,
                "$tag InterstitialCloseButtonWatcher mode updated:" +
                        " InterstitialCloseWatcherMode(mode=$mode)"
            )
        }
    }
}
