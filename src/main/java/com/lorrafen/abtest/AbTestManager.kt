package com.lorrafen.abtest

import android.content.Context
import com.lorrafen.Singleton
import com.lorrafen.abtest.analytics.AbGroupController
import com.lorrafen.abtest.autodistributor.AbAutoDistributor
import com.lorrafen.abtest.autodistributor.config.AbAutoDistributorConfigProviderImpl
import com.lorrafen.abtest.config.AbTestConfig
import com.lorrafen.abtest.config.AbTestConfigDeserializerV1
import com.lorrafen.abtest.config.ServerEvent
import com.lorrafen.abtest.log.AbTestLog
import com.lorrafen.abtest.settings.AbTestSettings
import com.lorrafen.abtest.web.AbTestParamsProvider
import com.lorrafen.abtest.web.AbTestRequestManager
import com.lorrafen.analytics.Analytics
import com.lorrafen.config.Config
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.utils.CalendarProviderImpl
import com.lorrafen.utils.ModuleHolder
import com.lorrafen.web.ConnectionManager
import com.lorrafen.web.ServerParamsProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Class that manages AB test groups.
 *
 * If there are divergences between the applied user group and the received config,
 * keeps the applied group and sends data about the applied divergent group to the server.
 */
@Singleton
class AbTestManager private constructor(context: Context) : AbTestApi {

    companion object :
        ModuleHolder<AbTestManager, Context>(::AbTestManager) {

        @JvmStatic
        override fun getInstance(): AbTestManager = super.getInstance()

        @JvmStatic
        override fun init(arg: Context): AbTestManager = super.init(arg)
    }

    private val connectionManager: ConnectionManager
    private val settings: AbTestSettings
    private val abGroupController: AbGroupController

    /**
     * Collection of previously applied groups AB tests.
     */
    private val appliedAbGroups = mutableMapOf<String, String>()

    /**
     * Collection of divergent groups AB tests.
     */
    private val divergentAbGroups = mutableMapOf<String, String>()

    /**
     * Collection of current AB groups from config.
     * Divergent groups got priority over groups got from server config.
     */
    private val currentAbGroups = mutableMapOf<String, String>()

    /**
     * Collection of AB test server events.
     */
    private val serverEvents = arrayListOf<ServerEvent>()

    /**
     * @see ServerParamsProvider
     */
    override val abGroupsProvider: ServerParamsProvider

    private var eventsSendingAllowed = false
    private val requestManager: AbTestRequestManager

    /**
     * Callback that is fired in case divergent data send requested successfully.
     */
    private val abApplyListener: (String) -> Unit

    init {
        connectionManager = ConnectionManager.getInstance(context)
        settings = AbTestSettings(context)
        abGroupController = AbGroupController(settings)
        // This must follow the settings assignment, because activeAbTests reads from settings.
        abGroupsProvider = AbTestParamsProvider(activeAbTests)

        val calendarProvider = CalendarProviderImpl()
        val sessionTracker = Lifecycle.asSessionTracker()
        val autoDistributorConfigProvider = AbAutoDistributorConfigProviderImpl(context)

        AbAutoDistributor(
            sessionTracker,
            this,
            autoDistributorConfigProvider,
            calendarProvider,
            connectionManager
        )

        // Loads previously applied AB test groups.
        appliedAbGroups.putAll(settings.appliedAbGroups)

        /*
         Current AB groups must be always present.
         In case they are unavailable (maybe first application start),
         init them with applied AB groups.
        */
        if (!settings.hasCurrentGroups()) {
            // On a first start the applied groups are persisted as current, so hasCurrentGroups()
            // holds on later starts.
            currentAbGroups.putAll(appliedAbGroups)
            settings.currentAbGroups = currentAbGroups
        } else {
            currentAbGroups.putAll(settings.currentAbGroups)
        }

        // Loads previously stored divergent groups.
        divergentAbGroups.putAll(settings.divergentAbGroups)

        abGroupController.start()
        requestManager = AbTestRequestManager(context, connectionManager)

        // Once the server accepts the divergent groups, applied groups are forgotten. Later
        // configs are then taken as the server sends them.
        abApplyListener = { response ->
            clearDivergentAbGroups()

            Config.getInstance().saveConfig(response)
            AbTestLog.d("ab_apply request success")
        }

        // Configs without tests are dropped so they can't wipe currentAbGroups in onConfigLoaded.
        Config.getInstance()
            .asConfigObservable(AbTestConfig::class.java, AbTestConfigDeserializerV1())
            .filter { config -> config.abTests.isNotEmpty() }
            .doOnNext { config -> onConfigLoaded(config) }
            .subscribe({ }, { })

        Lifecycle.asSessionObservable()
            // 101: session started
            .filter { session -> session.state == SessionState.STARTED }
            .doOnNext { onSessionStarted() }
            .subscribe()

        AbTestLog.d("AbTest module is initialized")
    }

    /**
     * Method that applies divergent AB groups for specific [testName].
     * If there is already applied group for that [testName], method does not apply passed [groupName].
     */
    @Synchronized
    override fun applyAbGroup(testName: String, groupName: String) {
        AbTestLog.d("Applying ab group testName = $testName, groupName = $groupName")
        // The first group wins. If the test already has a current group, from config or an earlier
        // apply, the call changes nothing and the applied groups are left untouched.
        if (!currentAbGroups.containsKey(testName)) {
            currentAbGroups[testName] = groupName
            settings.currentAbGroups = currentAbGroups

            appliedAbGroups[testName] = groupName
            settings.appliedAbGroups = appliedAbGroups
        }
    }

    /**
     * Allows to get all AB test groups stream sent to server.
     */
    override val allAbTests: Observable<Map<String, String>>
        get() = settings.allAbGroupsObservable

    /**
     * Allows to get current active AB test groups (from config or applied).
     */
    override val activeAbTests: Observable<Map<String, String>>
        get() = settings.currentAbGroupsObservable

    /**
     * Allows to get A/B test group for specific [testName].
     * Emits nothing while the test has no group.
     */
    override fun getAbTestGroup(testName: String): Observable<String> {
        // This reads the groups sent to the server (allAbTests), not the active ones. A group
        // counts only once it is non-empty. distinctUntilChanged drops repeated emissions of the
        // same group.
        return allAbTests
            .filter { groups ->
                groups[testName].isNotNullOrEmpty()
            }
            .map { groups ->
                groups.getValue(testName)
            }
            .distinctUntilChanged()
    }

    /**
     * Gets current AB test group for specific [testName].
     * Returns null if test has not been started yet or is finished.
     */
    @Synchronized
    override fun getCurrentAbTestGroup(testName: String): String? {
        return currentAbGroups[testName]
    }

    /**
     * If there is internet, check AB test group distribution from server.
     * If no internet - distribute locally.
     * After timeout distribute locally with [outGroup].
     */
    override fun distribute(
        testName: String,
        outGroup: String,
        timeoutMillis: Long,
        waitConnection: Boolean
    ): Single<String> {
        // The local path is taken only when the caller won't wait and there is no network. If the
        // test has no group yet, the callable returns null, which RxJava 2 turns into a
        // NullPointerException. The error handler below then applies outGroup.
        val source = if (!waitConnection && !connectionManager.isNetworkAvailable) {
            Single.fromCallable {
                // Fetch current AB test group by [testName] locally.
                getCurrentAbTestGroup(testName)
            }
        } else {
            // Try to get AB test group from server for timeout ms.
            getAbTestGroup(testName)
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .firstOrError()
        }

        // Two handlers are chained on purpose. The first turns a timeout or missing group into
        // local distribution with outGroup. The second catches only what the first one throws,
        // records it to Crashlytics and still answers with outGroup, so the Single never fails.
        return source
            .onErrorReturn { e ->
                // In case we got no response from server, invoke local distribution.
                applyAbGroup(testName, outGroup)
                // Return use current (actual) group.
                getCurrentAbTestGroup(testName)!!
            }
            .onErrorReturn { e ->
                FirebaseCrashlytics.getInstance().recordException(e)
                // Fallback, just in case.
                outGroup
            }
    }

    /**
     * Method that gets invoked in case config loaded.
     * Method launches divergent AB test groups apply request,
     * (in case there are some divergences with Server response).
     */
    @Synchronized
    private fun onConfigLoaded(config: AbTestConfig) {
        // Clear local cache.
        currentAbGroups.clear()
        // divergentAbGroups is deliberately not cleared here. It is emptied only after a
        // successful apply request.
        serverEvents.clear()

        AbTestLog.d("AbTest config loaded: $config")
        config.abTests.forEach { entry ->
            val testName = entry.key
            val testData = entry.value

            // First step: there were no previously applied AB groups.
            if (!appliedAbGroups.containsKey(testName)) {
                // Put default group.
                currentAbGroups[testName] = testData.group

                // We can send AB test events immediately.
                serverEvents.addAll(testData.events)
            } else {
                // Second step: server send group that present in applied groups.

                // Get applied group.
                val appliedGroupName = appliedAbGroups.getValue(testName)

                // The applied group overrides the server group. For example, if applied is "B" and
                // the server sends "A", the current group stays "B" and the test is marked
                // divergent.
                currentAbGroups[testName] = appliedGroupName

                // Events are queued only when the server agrees with the applied group. A
                // divergent test sends no events until a later config matches.
                if (appliedGroupName == testData.group) {
                    // Second or third step: server sent config with applied group.
                    serverEvents.addAll(testData.events)
                } else {
                    // Server sent another group, divergence found.
                    divergentAbGroups[testName] = appliedGroupName
                }
            }
        }

        /*
         If there are some divergences found, send divergence data to the server.
        */
        if (divergentAbGroups.isNotEmpty()) {
            // Stores divergent AB groups in settings.
            settings.divergentAbGroups = divergentAbGroups

            // Send group config applied request.
            requestManager.sendDivergentAbGroups(
                abGroupsProvider,
                abApplyListener
            )
        }

        // Sync current AB groups to settings.
        settings.currentAbGroups = currentAbGroups

        // Trying to log AB test events.
        logServerEventsIfNeeded()
    }

    /**
     * Method that removes data from local cache and settings.
     */
    @Synchronized
    private fun clearDivergentAbGroups() {
        // Applied groups are written back to settings right away, so they don't come back on the
        // next init.
        appliedAbGroups.clear()
        settings.appliedAbGroups = appliedAbGroups

        divergentAbGroups.clear()
        settings.divergentAbGroups = divergentAbGroups
    }

    /**
     * Method that checks conditions to log or postpone AB test server events.
     */
    @Synchronized
    private fun logServerEventsIfNeeded() {
        // Events go out at most once per session start. A config loaded after that in the same
        // session waits for the next start. serverEvents is kept, so the same list is sent again
        // next session unless a new config replaces it.
        if (eventsSendingAllowed && serverEvents.isNotEmpty()) {
            // Map pending events to AnalyticsEvent and send them to Analytics module.
            serverEvents.map { event -> event.toAnalyticsEvent() }
                .forEach { analyticsEvent ->
                    analyticsEvent.send(Analytics.getInstance())
                }
            eventsSendingAllowed = false
        }
    }

    /**
     * Divergent groups are re-sent at every session start until abApplyListener clears them.
     */
    @Synchronized
    private fun onSessionStarted() {
        // Launch attempt to send applied AB groups.
        if (divergentAbGroups.isNotEmpty()) {
            // Send group config applied request.
            requestManager.sendDivergentAbGroups(
                abGroupsProvider,
                abApplyListener
            )
        }

        // The flag must be set before the call, or the pending events would stay queued.
        eventsSendingAllowed = true
        logServerEventsIfNeeded()
    }
}
