/*
 * Keeps the app's remote config stored in ConfigSettings and refreshes it from the server at most
 * once per session. A session start, or regained connectivity while the app is in the foreground,
 * triggers requestConfigUpdate, which waits for identification, sends the request, and on success
 * marks the session updated, notifies subscribers and chains the adid and LanviTec requests. Going
 * to the background clears compositeDisposable, which cancels connectivity monitoring and the
 * pending requests held there. Consumers read typed values through asConfigObservable and
 * asLanviTecConfigObservable.
 */
package com.lorrafen.config

import android.content.Context
import android.os.SystemClock
import com.lorrafen.Singleton
import com.lorrafen.analytics.provider.CommonInfoProvider
import com.lorrafen.config.analytics.ConfigLogger
import com.lorrafen.config.log.ConfigLog
import com.lorrafen.config.settings.ConfigSettings
import com.lorrafen.config.web.ConfigRequestManager
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.identification.Identification
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.utils.ModuleHolder
import com.lorrafen.web.ConnectionManager
import com.lorrafen.web.ServerParamsProvider
import com.lorrafen.web.analytics.provider.ConnectionInfoProvider
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

// Minimal interval between two config requests
private const val REQUEST_INTERVAL_MS = 10000L

@Singleton
internal class Config private constructor(context: Context) : ConfigApi {

    private val settings = ConfigSettings(context)

    private val lifecycle = Lifecycle.getInstance()
    private val identification = Identification.getInstance()

    private val connectionManager: ConnectionManager = ConnectionManager.getInstance(context)
    private val configDefault = ConfigDefault(context)

    /**
     * A PublishSubject replays nothing, so subscribers only hear of updates that complete after
     * they subscribe.
     */
    private val configUpdatedSubject = PublishSubject.create<Unit>()
    override val configUpdatedObservable: Observable<Unit> = configUpdatedSubject

    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds the latest config request chain so a new request can dispose it first.
     */
    private var configRequestDisposable: Disposable? = null
    /**
     * Null or disposed means no LanviTec request is running; sendLanviTecConfigRequest checks this
     * to avoid duplicates.
     */
    private var lanviTecConfigDisposable: Disposable? = null
    /**
     * Set only after an adid request succeeds; it stays false on failure so a later config update
     * retries.
     */
    private var adidSent: Boolean = false

    /**
     * The same set instance goes to requestManager and to sendConfigRequest, so providers added
     * later through addServerParamsProvider are in the set both see.
     */
    private val serverParamsProviders = mutableSetOf<ServerParamsProvider>()

    private val requestManager: ConfigRequestManager

    override var isUpdatedOnSession: Boolean = false
        private set

    /**
     * requestManager is assigned before startLifecycleMonitoring because a session start may call
     * requestConfigUpdate, which reads it.
     */
    init {
        val connectionInfoProvider = ConnectionInfoProvider(connectionManager)
        val commonInfoProvider = CommonInfoProvider(setOf(connectionInfoProvider))
        requestManager =
            ConfigRequestManager(context, connectionManager, settings, ConfigLogger(commonInfoProvider), serverParamsProviders)
        ensureDefaultConfig()
        startLifecycleMonitoring()
    }

    companion object : ModuleHolder<Config, Context>(::Config) {
        @JvmStatic
        override fun getInstance(): Config = super.getInstance()

        @JvmStatic
        override fun init(arg: Context): Config = super.init(arg)
    }

    private fun ensureDefaultConfig() {
        // If the first stored value is empty, filter drops it and singleOrError fails, so the
        // default from configDefault is saved instead; a non-empty stored config is left
        // untouched.
        settings
            .asConfigObservable()
            .take(1)
            .filter { it.isNotEmpty() }
            .singleOrError()
            .onErrorResumeNext {
                configDefault.ensureDefaultConfig()
                    .doOnSuccess {
                        settings.saveConfig(it)
                        ConfigLog.v("Default config ensured")
                    }
            }
            .subscribe({}, { error ->
                ConfigLog.e("Error DefaultConfig is invalid or missing: ${error.message}")
            })
    }

    private fun requestConfigUpdate() {
        if (isUpdatedOnSession) {
            ConfigLog.d("Config already was updated on this session. Ignore")
            return
        }

        // Example: a last request at 5,000 ms and now 12,000 ms gives 7,000 ms, below the 10,000
        // ms interval, so the call is skipped.
        val elapsedSinceRequestMs = SystemClock.elapsedRealtime() - requestManager.lastConfigRequestTimestamp
        if (elapsedSinceRequestMs < REQUEST_INTERVAL_MS) {
            val intervalSeconds = TimeUnit.MILLISECONDS.toSeconds(REQUEST_INTERVAL_MS)
            ConfigLog.d("Config request was send less than ${intervalSeconds}s ago. Ignore")
            return
        }

        // Disposing the previous chain keeps only one config request running at a time.
        configRequestDisposable?.dispose()
        configRequestDisposable =
            identification.asIdentificationMainCompletable()
                .doOnComplete { ConfigLog.d("Identification. One of required IDs received") }
                .andThen(sendConfigRequest())
                .subscribe({}, {})
                .also { compositeDisposable.add(it) }
    }

    private fun sendConfigRequest(): Completable {
        return requestManager.sendConfigRequest(serverParamsProviders)
            .doOnComplete {
                // The flag is set only on success, so a failed request leaves the session open to
                // a retry on the next reconnect.
                isUpdatedOnSession = true
                configUpdatedSubject.onNext(Unit)
                sendAdidRequest()
                sendLanviTecConfigRequest()
            }
            .doOnError { ConfigLog.e("Config update failed ", it) }
    }

    private fun sendAdidRequest() {
        if (adidSent) {
            ConfigLog.d("Adid already was sent. Ignore")
            return
        }

        // Waits for full identification before sending; onErrorComplete hides failures, and the
        // next successful config update tries again.
        identification.asIdentificationFullCompletable()
            .andThen(requestManager.sendAdidRequest())
            .doOnComplete { adidSent = true }
            .onErrorComplete()
            .subscribe()
    }

    private fun sendLanviTecConfigRequest() {
        // A request that is still undisposed is left alone; a null or disposed one lets a new
        // request start.
        if (lanviTecConfigDisposable?.isDisposed == false) return

        lanviTecConfigDisposable =
            requestManager.sendLanviTecConfigRequest()
                .doOnError { ConfigLog.e("LanviTecConfig: update failed", it) }
                .subscribe({}, {})
                .also { compositeDisposable.add(it) }
    }


    private fun startLifecycleMonitoring() {
        // Flattens each session's state stream; every STARTED resets isUpdatedOnSession before
        // requesting, which allows one update per session.
        lifecycle.sessionTracker.asObservable()
            .flatMap { it.asObservable() }
            // 101: session started
            .filter { it == SessionState.STARTED }
            .doOnNext {
                ConfigLog.v("New session")
                isUpdatedOnSession = false
                requestConfigUpdate()  //Config update
            }
            .doOnError { error -> ConfigLog.e("Error on session monitoring", error) }
            .subscribe()

        // Each foreground starts a new connectivity subscription; background calls clear, which
        // disposes every subscription in compositeDisposable but keeps it usable for the next
        // foreground.
        lifecycle.applicationTracker.asObservable(true)
            .doOnNext {
                // 101: foreground, 100: background
                when (it) {
                    ApplicationState.FOREGROUND -> {
                        ConfigLog.v("App in foreground")
                        startConnectivityMonitoring()
                    }
                    ApplicationState.BACKGROUND -> {
                        ConfigLog.v("App in background")
                        compositeDisposable.clear()
                    }
                }
            }
            .subscribe()
    }

    private fun startConnectivityMonitoring() {
        connectionManager.isNetworkAvailableObservable
            .doOnNext {
                val state = if (it) "CONNECTED" else "DISCONNECTED"
                ConfigLog.v("Connectivity state changed to $state")
            }
            .filter { it }
            .filter { lifecycle.sessionTracker.isSessionActive() }
            .doOnNext {
                // Reached only when connected during an active session; requestConfigUpdate still
                // applies its per-session and interval checks.
                requestConfigUpdate()   //Config update
            }
            .doOnError { error -> ConfigLog.e("Error on connectivity monitoring", error) }
            .subscribe()
            .also { compositeDisposable.add(it) }
    }

    override fun <T : Any> asConfigObservable(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T> {
        // A new Gson per call registers the caller's deserializer for the requested type only.
        val gson = GsonBuilder()
            .registerTypeAdapter(type, jsonDeserializer)
            .create()

        // Null or empty stored strings are skipped; a parse failure ends the returned stream after
        // it is logged.
        return settings.asConfigObservable()
            .filter { it.isNotNullOrEmpty() }
            .map { gson.fromJson<T>(it, type) }
            .doOnNext { ConfigLog.v("Sending config to: $type\n$it") }
            .doOnError { ConfigLog.e("Error on config parsing", it) }
    }

    override fun <T : Any> asLanviTecConfigObservable(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T> {
        val gson = GsonBuilder()
            .registerTypeAdapter(type, jsonDeserializer)
            .create()

        return settings.asLanviTecConfigObservable()
            .filter { it.isNotEmpty() }
            .map { gson.fromJson<T>(it, type) }
            .doOnNext { ConfigLog.v("Sending LanviTecConfig to: $type\n$it") }
            .doOnError { ConfigLog.e("Error on LanviTecConfig parsing", it) }
    }

    @Deprecated("")
    override fun saveConfig(config: String) {
        settings.saveConfig(config)
    }

    /**
     * Providers are only added, never removed; adding the same instance twice leaves the set
     * unchanged.
     */
    override fun addServerParamsProvider(provider: ServerParamsProvider) {
        serverParamsProviders.add(provider)
    }
}
