/*
 * Checks each outgoing request against network state, a server-availability flag and whether a
 * client exists, then forwards it to the current client. The config subscription made in init
 * controls the client's lifecycle: enabling creates an EtsWebClient, disabling drops it, and
 * either change resets availability. A failed send marks the server unavailable and starts a
 * one-shot timer that marks it available again. The wait doubles each time the timer is armed,
 * until a success or a config change resets the multiplier.
 */
package com.lorrafen.analytics.ets.web

import android.content.Context
import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.ets.config.EtsConfigManager
import com.lorrafen.analytics.ets.domain.EtsProcessResult
import com.lorrafen.analytics.ets.log.EtsTrackerLog
import com.lorrafen.analytics.ets.web.ets.EtsWebClient
import com.lorrafen.log.BaseLog
import com.lorrafen.web.ConnectionManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Responsible for creating proper type of [WebClient] based on [EtsConfig]
 * and proxying requests to it.
 */
internal class EtsConnectionManagerImpl(
    private val context: Context,
    private val appId: String,
    private val connectionManager: ConnectionManager,
    private val configManager: EtsConfigManager,
    private val logger: BaseLog,
) : EtsConnectionManager {

    /**
     * Null while the config is disabled, in which case sendRequest returns 6 without contacting
     * anything.
     */
    private var webClient: WebClient? = null

    /**
     * Starts as true so requests are allowed before any failure, and the subject keeps its latest
     * value for synchronous reads.
     */
    private val serverAvailabilitySubject: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(true)

    private val serverAvailabilityTimerSubscription = SerialDisposable()

    /**
     * Next backoff factor; the stored value doubles each time a timer is armed, running 1, 2, 4
     * and so on times the batch threshold.
     */
    private val retryMultiplier = AtomicInteger(DEFAULT_RETRY_MULTIPLIER)

    private var config: EtsConfig

    init {
        config = configManager.config
        configManager.asConfigObservable()
            .filter {
                // Passes when no client exists yet or the enabled flag changed relative to the
                // stored config. While disabled, the client stays null, so every emitted config
                // passes and resets availability.
                webClient == null || config.isEnabled != it.isEnabled
            }
            .doOnNext { config ->
                this.config = config
                // Replacing the client together with the reset means a config change also clears
                // any pending timer and the backoff.
                webClient = createClient(config)
                resetServerAvailabilityTimer()
            }
            .subscribe()
    }

    override fun isServerAvailable(): Boolean {
        // The subject's value is nullable, so the comparison with true treats null as unavailable.
        return serverAvailabilitySubject.value == true
    }

    fun setServerAvailable(value: Boolean) {
        serverAvailabilitySubject.onNext(value)
    }

    override val connectionType: String
        get() = connectionManager.connectionType

    private fun createClient(config: EtsConfig): WebClient? {
        return if (config.isEnabled) {
            EtsTrackerLog.i("EtsWebClient created")
            EtsWebClient(appId, connectionManager)
        } else null
    }

    @EtsProcessResult
    override fun sendRequest(request: WebRequest): Int {
        // no network
        if (!connectionManager.isNetworkAvailable) return 2
        // server marked unavailable
        if (!isServerAvailable()) return 4
        // client disabled by config
        val sender = webClient ?: return 6
        // Any non-zero client result becomes 4, and a success puts the backoff factor back to 1.
        return when (sender.sendRequest(request)) {
            0 -> {
                retryMultiplier.set(1)
                0
            }
            else -> {
                // Only a client that is still installed triggers the unavailable state; if a
                // config change swapped clients during the send, the failure is not acted on.
                if (sender === webClient) {
                    setServerAvailable(false)
                    startServerAvailabilityTimer()
                }
                4
            }
        }
    }

    override fun asConnectivityObservable(): Observable<Boolean> =
        connectionManager.isNetworkAvailableObservable

    /**
     * distinctUntilChanged hides repeated true values pushed by resets.
     */
    override fun asServerAvailabilityObservable(): Observable<Boolean> =
        serverAvailabilitySubject.distinctUntilChanged()

    private fun startServerAvailabilityTimer() {
        // Arms a timer only when none is held or the held one reports disposed, so failures during
        // a pending wait neither restart nor lengthen it.
        if (serverAvailabilityTimerSubscription.get()?.isDisposed != false) {
            // Uses the value before doubling: with a 30 s threshold, the first wait is 30 s, then
            // 60 s, then 120 s. The threshold is read from configManager each time rather than
            // from the cached config field.
            val retryMultiplier = retryMultiplier.getAndUpdateCompat { x -> x * 2 }
            val timeoutSeconds = retryMultiplier * configManager.config.batchTimeThresholdSeconds
            logger.i("Start server availability timeout seconds: $timeoutSeconds")
            serverAvailabilityTimerSubscription.set(
                Completable.timer(
                    timeoutSeconds.toLong(),
                    TimeUnit.SECONDS
                )
                    .doOnComplete {
                        logger.i("Server availability timer expired: available")
                        setServerAvailable(true)
                    }
                    .subscribe()
            )
        }
    }

    private fun resetServerAvailabilityTimer() {
        logger.d("Reset server availability timer")
        // Setting null disposes the held timer, so an earlier timer cannot fire after the reset.
        serverAvailabilityTimerSubscription.set(null)
        setServerAvailable(true)
        retryMultiplier.set(DEFAULT_RETRY_MULTIPLIER)
    }

    /**
     * Atomically applies [updateFunction] to the current value and returns the previous value.
     */
    private inline fun AtomicInteger.getAndUpdateCompat(updateFunction: (Int) -> Int): Int {
        // Compare-and-set loop, where updateFunction may run more than once under contention, so
        // it must have no side effects.
        var previous: Int
        do {
            previous = get()
        } while (!compareAndSet(previous, updateFunction(previous)))
        return previous
    }
}
