/*
 * Keeps the app config in step with the server: it loads the stored config, waits for startup
 * conditions, then requests a fresh config and publishes each update to observers. Startup runs as
 * one ordered coroutine (prefs load, identification, session start, first setEnabled call, first
 * request). Later requests come from session id changes, reconnects after an unfinished request,
 * debounced A/B apply events and setEnabled. All main requests go through configRequests and each
 * LanviTec follow-up through lanviTecRequests. Shared flags (allowed, identification finished,
 * updated this session, request pending) gate updateConfigInternal, and observers re-read prefs
 * after every emission of configUpdatedFlow.
 */
package app.config

import adapter.ConfigIdAdapter
import analytics.AdjustTracker
import android.content.Context
import android.os.SystemClock
import androidx.core.content.edit
import com.lorrafen.config.utils.InvalidTypeParserFactory
import com.lorrafen.lanvitec.config.ConfigDeserializer
import com.google.gson.GsonBuilder
import com.google.gson.h_2
import component.ConfigComponent
import connectivity.ConnectivityHelper
import coroutines.ConfigScopes
import dispatchers.CoroutineDispatchers
import identification.IdentificationApi
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import listener.ConfigListener
import logging.ConfigLogger
import model.MainConfig
import parsing.ValueUtils
import promo.CrossPromoConfig
import provider.ConfigProviderHolder
import registry.ComponentRegistry
import remotelog.RemoteLogger
import request.ConfigRequestManager
import config.request.RequestError
import session.SessionTracker
import storage.ConfigResult
import storage.CrossPromoStore
import storage.PrefsStore
import util.SingletonHolder

/**
 * Implementation of [ConfigSource] and [ConfigMapper].
 */
@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
class ConfigManager
constructor(context: Context) : ConfigSource, ConfigMapper {
    /**
     * Singleton holder
     */
    companion object : SingletonHolder<ConfigSource, Context>(::ConfigManager)

    /**
     * Session tracking module
     */
    private val session: Lazy<SessionTracker> = lazy { SessionTracker.instance }

    /**
     * Identification module
     */
    private val identification: Lazy<IdentificationApi> = lazy { IdentificationApi.instance }

    /**
     * Connectivity helper module
     */
    private val connectivity: Lazy<ConnectivityHelper> = lazy { ConnectivityHelper(context) }

    /**
     * LanviTec persistent store for apps configs
     */
    private val lanviTecStore: CrossPromoStore = CrossPromoStore(context)

    /**
     * Local storage in shared prefs
     */
    private val prefsStore: Lazy<PrefsStore> = lazy { PrefsStore(context) }

    private val agateClient: Lazy<ConnectionManager> = lazy {
        ConnectionManager(context)
    }

    private val eventReporter: Lazy<EventReporter> = lazy { EventReporter(this) }

    private val configRenderer: Lazy<ConfigRenderer> = lazy { ConfigRenderer(this) }

    /**
     * Helper to send remote logs
     */
    private val remoteLogger: Lazy<RemoteLogger> = lazy { RemoteLogger(this) }

    // Created on first use, when the id observer in init first sees a config with a non-null id.
    private val adjustTracker: Lazy<AdjustTracker> = lazy { AdjustTracker() }

    /**
     * Remote config requesting manager
     */
    private val configRequestManager: Lazy<ConfigRequestManager> = lazy {
        // Supplies lastRequestTime for the 10-second throttle and performs both the main and the
        // LanviTec requests.
        ConfigRequestManager(this, context)
    }

    /**
     * Update allow switch status
     */
    private val isConfigRequestAllowed: AtomicBoolean = AtomicBoolean(false)

    /**
     * Completes once the update allow status was set
     */
    private val updateAllowedFlow: CompletableDeferred<Unit> = CompletableDeferred()

    /**
     * Completes when the initial loading step is done
     */
    private val initializationDone: CompletableDeferred<Unit> = CompletableDeferred()

    /**
     * Set while a config request runs, and kept set when it does not succeed
     */
    private val isRequestPending: AtomicBoolean = AtomicBoolean(false)

    /**
     * Internal flow to notify about config updates
     */
    private val configUpdatedFlow: MutableSharedFlow<Unit> = MutableSharedFlow()

    /**
     * Notifies about config update
     */
    override val configUpdateFlow: SharedFlow<Unit> = configUpdatedFlow

    /**
     * Serializes config requests
     */
    private val configRequests: RequestExecutor<Boolean> = RequestExecutor("Config:")

    /**
     * Serializes LanviTec config requests
     */
    private val lanviTecRequests: RequestExecutor<Unit> = RequestExecutor("Lanvitec:")

    /**
     * Main config coroutine job
     */
    private val configJob: Job

    /**
     * Config provider object
     */
    private var configProvider: ConfigProviderHolder? =
        null

    /**
     * Listener that receives overrides and provides metrics
     */
    private var listener: ConfigListener? = null

    /**
     * Config should be updated only once on a session.
     * To update it again, call [updateConfig] with force param.
     */
    private var isConfigUpdated: Boolean = false

    /**
     * True once identification has finished.
     */
    private var isIdentificationFinished: Boolean = false

    init {
        // Adds a new ConfigComponent to the shared registry each time a ConfigManager is
        // constructed.
        ComponentRegistry.components.add(ConfigComponent())

        // Kept as configJob so that A/B apply handling can join it and never runs before startup
        // is finished.
        configJob = ConfigScopes.configScope.launch {
            ConfigLogger.log(Level.CONFIG) { "Config initialization started" }
            withContext(CoroutineDispatchers.background) {
                // Stored config is loaded before initializationDone completes, so observers that
                // wait for init read the loaded values.
                prefsStore.value.loadConfig()
            }
            initializationDone.complete(Unit)

            // A failed identification is swallowed and the flag is still set, so the
            // identification check in updateConfigInternal passes either way.
            runCatching { identification.value.awaitIdentification() }
            isIdentificationFinished = true

            ConfigLogger.log(Level.CONFIG) { "Config initialization: wait for session start" }
            // 101 is the started session state
            session.value.sessionStarted
                .filter { it.state == 101 }
                .first()

            ConfigLogger.log(Level.CONFIG) { "Config initialization: wait for agate" }
            // Suspends until setEnabled has been called once, whether with true or false; a false
            // call lets startup go on, but the request below then fails as blocked.
            updateAllowedFlow.await()

            // Runs in requestScope, separate from this job, so the timeout below limits only how
            // long startup waits; gate exceptions from the request are just logged.
            val firstConfigRequestJob: Job = ConfigScopes.requestScope.launch {
                runCatching {
                    ConfigLogger.log(Level.CONFIG) { "Config initialization: request config" }
                    updateConfig()
                }.onFailure { error ->
                    error.message?.let { message -> ConfigLogger.log(Level.CONFIG) { message } }
                }
            }

            // Each emitted session id clears isConfigUpdated, so the once-per-session check lets
            // one non-forced request through for the new session.
            session.value.current.idFlow
                .onEach {
                    isConfigUpdated = false
                    updateConfigIgnoreResult(cancelCurrent = false, force = false, withRetry = true)
                }
                .launchIn(ConfigScopes.configScope)

            // drop(1) skips the first value reported by the connection flow and the filter keeps
            // only connected states; a reconnect forces a request only while the last one has not
            // succeeded.
            connectivity.value.connectionFlow()
                .drop(1)
                .filter { it }
                .onEach {
                    if (isRequestPending.get()) {
                        updateConfigIgnoreResult(cancelCurrent = false, force = true, withRetry = true)
                    }
                }
                .launchIn(ConfigScopes.configScope)

            // Wait for first request job to finish
            withTimeoutOrNull(ConfigDefaults.FIRST_REQUEST_TIMEOUT) {
                // On timeout the request keeps running; only the startup job ends.
                firstConfigRequestJob.join()
            }
            ConfigLogger.log(Level.CONFIG) { "Config initialization finished" }
        }

        // Sends the config id to the Adjust tracker as a global parameter; waiting for init means
        // this starts only after the stored config is loaded.
        observeConfig(ConfigIdAdapter(), true)
            .filter { it.id != null }
            .onEach { config -> adjustTracker.value.setGlobalParameter(config.id, "p_conf_id") }
            .launchIn(ConfigScopes.configScope)
    }

    // The main executor is awaited first because a finished main request can start a LanviTec
    // request.
    private suspend fun awaitRequestsIdle() {
        configRequests.awaitIdle()
        lanviTecRequests.awaitIdle()
    }

    // Each trigger (one at start, then one per update) re-reads prefs through the adapter.
    // configUpdatedFlow has no replay, so updates emitted before collection starts are not seen;
    // with waitForInit false the first read can happen before the stored config is loaded.
    override fun <T> observeConfig(adapter: ConfigAdapter<T>, waitForInit: Boolean): Flow<T> {
        return flow {
            if (waitForInit) {
                initializationDone.await()
            }
            emit(Unit)
            emitAll(configUpdatedFlow)
        }.flatMapConcat { prefsStore.value.readConfig(adapter) }
    }

    override fun addListener(listener: ConfigListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener
    }

    override fun setAbApplyFlow(abApplyFlow: Flow<Unit>) {
        // Each call starts another collector. Debounce passes only the last event of a burst that
        // is spaced closer than AB_APPLY_DEBOUNCE_MS.
        ConfigScopes.requestScope.launch {
            abApplyFlow
                .debounce(ConfigDefaults.AB_APPLY_DEBOUNCE_MS)
                .collect {
                    configJob.join()
                    ConfigLogger.log(Level.FINE) { "A/B apply detected: update config" }
                    // The update is forced and cancels the running one, without retry.
                    updateConfigIgnoreResult(cancelCurrent = true, force = true, withRetry = false)
                }
        }
    }

    override fun setConfigProvider(provider: ConfigProviderHolder) {
        configProvider = provider
    }

    override fun setSandboxId(sandboxId: String?) {
        ConfigLogger.log(Level.INFO) { "SandboxId received: $sandboxId" }
        // The edit is applied asynchronously; a null sandboxId removes the key.
        prefsStore.value.prefs.edit {
            putString("sandbox_id", sandboxId)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // On the first call only, setting the flag before getAndSet makes previous true, so
        // enabling does not start an extra request and startup makes the first one. Example: first
        // call true → previous true, no update. Later false then true → previous false, forced
        // update.
        if (enabled && !updateAllowedFlow.isCompleted) {
            isConfigRequestAllowed.set(true)
        }

        val previous = isConfigRequestAllowed.getAndSet(enabled)

        if (!previous && enabled) {
            ConfigLogger.log(Level.CONFIG) { "Config allowed again: updating config" }
            updateConfigIgnoreResult(
                cancelCurrent = true,
                force = true,
                withRetry = true
            )
        }

        // Completing is idempotent, so only the first call releases startup.
        updateAllowedFlow.complete(Unit)
    }

    override fun onConfigRequestInterrupted(overrides: Map<String, h_2>?) {
        // Launched so that callers inside a request return at once; with no listener the overrides
        // element and metrics are null.
        ConfigScopes.configScope.launch {
            val jsonElement = listener?.addOverrides(overrides)

            // Send remote logs
            remoteLogger.value.reportConfigUpdated(
                RequestError.ServerFailure.Unavailable,
                jsonElement,
                listener?.metrics,
                null
            )
        }
    }

    override fun parseConfigFlow(configSerializer: ConfigDeserializer): Flow<CrossPromoConfig> {
        // A new Gson is built on each call, with the given deserializer for CrossPromoConfig.
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(InvalidTypeParserFactory())
            .registerTypeAdapter(
                CrossPromoConfig::class.java,
                configSerializer
            )
            // Init Gson
            .create()
        return flow {
            // Every collection waits until no main or LanviTec request is running, then reads the
            // stored LanviTec config once.
            awaitRequestsIdle()
            emit(Unit)
        }.flatMapConcat { prefsStore.value.readLanviTecConfig(gson) }
    }

    override fun clear() {
        // Sends only a remote log with no payload; no stored config is changed here.
        remoteLogger.value.reportConfigUpdated(
            RequestError.ProtocolError.Unavailable,
            null,
            null,
            null
        )
    }

    @Throws(IllegalStateException::class)
    override suspend fun updateConfig(
        force: Boolean,
        withRetry: Boolean,
        overrides: Map<String, h_2>?
    ): Boolean {
        // force also acts as the executor's first argument, so a forced call passes true there.
        // Unlike updateConfigIgnoreResult, gate and request exceptions reach the caller.
        return withContext(CoroutineDispatchers.background) {
            configRequests.execute(force) {
                updateConfigInternal(force, withRetry, true, overrides)
            }
        }
    }

    @Throws(IllegalStateException::class)
    private suspend fun updateConfigInternal(
        force: Boolean,
        withRetry: Boolean,
        notifyInterrupted: Boolean,
        overrides: Map<String, h_2>?
    ): Boolean {
        // Checks run in order: allowed, session active, identification finished, coroutine active,
        // then for non-forced calls once-per-session and a 10-second throttle.
        ConfigLogger.log(Level.FINE) { "Request config update. force: $force, withRetry: $withRetry" }
        if (!isConfigRequestAllowed.get()) {
            throw IllegalStateException("Config request is blocked. Ignore")
        }
        if (!session.value.current.isActive) {
            throw IllegalStateException("Session is not active. Ignore")
        }
        if (!isIdentificationFinished) {
            throw IllegalStateException("Identification is not finished. Ignore")
        }
        if (!coroutineContext.isActive) {
            ConfigLogger.log(Level.CONFIG) { "Config coroutine cancelled. Ignore" }
            if (notifyInterrupted) {
                onConfigRequestInterrupted(overrides)
            }
            return false
        }
        if (!force) {
            if (isConfigUpdated) {
                throw IllegalStateException("Config already was updated on this session. Ignore")
            }
            // Example: lastRequestTime 50000 and now 55000 give 5000 < 10000, so the call throws
            // with "10s".
            if (SystemClock.elapsedRealtime() - configRequestManager.value.lastRequestTime < 10000L) {
                val seconds = TimeUnit.MILLISECONDS.toSeconds(10000L)
                throw IllegalStateException("Config request was send less than ${seconds}s ago. Ignore")
            }
        }
        ConfigLogger.log(Level.INFO) { "Requesting config" }

        // Stays true if requestConfig throws, so a later reconnect forces a retry.
        isRequestPending.set(true)
        return runCatching {
            val result = configRequestManager.value.requestConfig(
                listener,
                overrides,
                notifyInterrupted,
                configProvider,
                withRetry
            )
            // Marked updated even when the result was unsuccessful, since requestConfig returned;
            // emit suspends until current collectors have received the update.
            isConfigUpdated = true
            configUpdatedFlow.emit(Unit)
            isRequestPending.set(!result.isSuccessful)
            // When the result is not Success, the config is reloaded from prefs for the LanviTec
            // step.
            val config: MainConfig? = if (result is ConfigResult.Success) {
                result.config
            } else {
                prefsStore.value.loadConfig()
            }
            updateLanviTecConfig(config)
            result.isSuccessful
        }.onFailure { error ->
            if (notifyInterrupted && error is CancellationException) {
                onConfigRequestInterrupted(overrides)
            }
        }.getOrThrow()
    }

    private suspend fun updateLanviTecConfig(config: MainConfig?) {
        ConfigLogger.log(Level.FINE) { "Request LanviTec config update" }

        val lanviTecConfig = config?.adsConfig?.lanviTec

        val isLanviTecEnabled: Boolean = ValueUtils.toBoolean(true, lanviTecConfig?.isEnabled)

        // The ads flag is stored before the allowed check, so it updates even when the LanviTec
        // request is blocked.
        lanviTecStore.isEnabled = ValueUtils.toBoolean(true, lanviTecConfig?.isAdsEnabled)

        // Check is update allowed and session active
        if (!isConfigRequestAllowed.get()) {
            ConfigLogger.log(Level.WARNING) { "LanviTec config request is blocked. Ignore" }
            return
        }
        if (!isLanviTecEnabled) {
            ConfigLogger.log(Level.CONFIG) { "LanviTec disabled in Ads config. Clear cache" }
            // Disabling clears the saved LanviTec config in prefs.
            prefsStore.value.saveLanviTecConfig("", "{}")
            return
        }
        if (!session.value.current.isActive) {
            ConfigLogger.log(Level.CONFIG) { "Session is not active. Ignore" }
            return
        }

        // Launched rather than awaited, so updateConfigInternal returns without waiting for the
        // LanviTec request.
        ConfigScopes.requestScope.launch {
            lanviTecRequests.execute(false) {
                configRequestManager.value.requestLanviTecConfig()
            }
        }
    }

    // Fire-and-forget: notifyInterrupted is false and any failure, such as a gate exception, is
    // only logged.
    private fun updateConfigIgnoreResult(cancelCurrent: Boolean, force: Boolean, withRetry: Boolean) {
        ConfigScopes.requestScope.launch {
            runCatching {
                configRequests.execute(cancelCurrent) {
                    updateConfigInternal(force, withRetry, false, null)
                }
            }.onFailure { error ->
                error.message?.let { message -> ConfigLogger.log(Level.CONFIG) { message } }
            }
        }
    }
}
