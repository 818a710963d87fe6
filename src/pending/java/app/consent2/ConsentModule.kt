/*
 * Builds the consent object graph once, inside the constructor. A shared Gson and a
 * ConsentSettingsProvider supply the settings stores. From these the constructor creates the sync
 * and request managers and the region, GDPR, CCPA, ads, ePrivacy and partner managers.
 * ConsentComponents wraps these managers into provider groups for analytics and listeners, and a
 * ConsentManager3 coordinator is built on top. Locale-change broadcasts feed the vendor list
 * repository, and construction ends with a one-time CCPA settings version step and a
 * ResourceProvider.
 */
package app.consent2

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.activity.ActivityTracker
import app.ads.AdsConsentManager
import app.analytics.AnalyticsController
import app.application.ApplicationTracker
import app.applies.EPrivacyAppliesProvider
import app.ccpa.CcpaManager
import app.ccpa.CcpaState
import app.config.ConfigSource
import app.connection.ConnectionManager
import app.consent.ConsentManager2
import app.consent.GdprManager
import app.consent.analytics.EPrivacyAnalyticsConsentManager
import app.consent.sync.SyncDependencies
import app.consent.sync.SyncManager
import app.consent.vendorlist.VendorInfoBuilder
import app.consent.vendorlist.VendorListDeps
import app.consent.vendorlist.VendorListRepository
import app.consent3.ConsentManager
import app.consent3.ConsentManager3
import app.consentanalytics.ConsentAnalyticsController
import app.consentanalytics.ConsentAnalyticsTracker
import app.consentinfo.CompositeConsentInfoProvider
import app.consentlistener.ConsentListener
import app.consentlog.ConsentLogging
import app.consentsync.ConsentSyncManager
import app.deferred.DeferredDependencies
import app.gdpr.GdprConsentSettings
import app.partnerlist.PartnerListLoader
import app.partners.PartnerConsentManager
import app.region.RegionManager
import app.request.ConsentRequestClient
import app.request.ConsentRequestManager
import app.resources.ResourceProvider
import app.scheduler.AppScheduler
import app.session.SessionTracker
import app.settings.ConsentSettingsProvider
import app.syncstate.SyncStateProvider
import app.time.Calendar2
import ui.BroadcastFlow
import app.wipe.AppDataWiper
import app.wipe.AppStorage
import app.wipe.StopAppController
import com.lorrafen.consent2.sync.dto.SyncRequest
import com.lorrafen.consent2.sync.dto.SyncRequestSerializer
import com.google.gson.GsonBuilder
import java.util.logging.Level

internal class ConsentModule(
    context: Context,
    manager: ConsentManager,
    connectionManager: ConnectionManager,
    gdprConsentSettings: GdprConsentSettings,
    applicationTracker: ApplicationTracker,
    activityTracker: ActivityTracker,
    sessionTracker: SessionTracker,
    analytics: AnalyticsController,
    scheduler: AppScheduler,
    configSource: ConfigSource,
) {

    /**
     * Single ConsentSyncManager shared by ConsentComponents, ConsentManager3 and SyncManager, and
     * checked during the CCPA version step.
     */
    private val syncManager: ConsentSyncManager

    /**
     * One ConsentRequestManager instance is passed to almost every manager built in init, so all
     * of them work on the same object.
     */
    private val consentManager: ConsentRequestManager

    private val consentComponents: ConsentComponents

    /**
     * Coordinator that receives most managers; it is also handed to SyncManager and
     * ConsentManager2.
     */
    private val sessionCoordinator: ConsentManager3

    private val stopAppManager: ResourceProvider

    /**
     * Each val above is assigned exactly once here, and later steps read this.syncManager,
     * this.consentManager and this.sessionCoordinator, so those must be assigned before their
     * first use.
     */
    init {
        val calendar = Calendar2()
        // Nulls are written explicitly and SyncRequest uses its own serializer; the same Gson
        // instance also goes to ConsentSettingsProvider and SyncDependencies.
        val gson = GsonBuilder()
            .serializeNulls()
            .registerTypeAdapter(SyncRequest::class.java, SyncRequestSerializer())
            .create()

        val sessionDependencies = ConsentSettingsProvider(context, gson)


        val deferredDependencies: DeferredDependencies = DeferredDependencies(context, sessionDependencies)
        // initialize() runs before any settings property is read from sessionDependencies.
        deferredDependencies.initialize()

        val syncSettings = sessionDependencies.syncSettings
        this.syncManager = ConsentSyncManager(applicationTracker, syncSettings, gdprConsentSettings)

        val ccpaStateChangeStore = ConsentRequestClient(context, connectionManager)
        val consentSettings = sessionDependencies.requestSettings
        val ccpaChangeNoticeStore = sessionDependencies.gdprSettings
        this.consentManager = ConsentRequestManager(
            sessionTracker,
            consentSettings,
            ccpaChangeNoticeStore,
            sessionDependencies.adsConsentSettings,
            gdprConsentSettings,
            ccpaStateChangeStore,
        )

        val analyticsTracker = ConsentAnalyticsTracker(analytics, gdprConsentSettings, scheduler)
        val appStorage = AppStorage(context)
        val appDataWiper = StopAppController(context, appStorage, analyticsTracker, activityTracker)
        val consentLog = ConsentLogging.INSTANCE
        val logger = consentLog.logger
        // loadSettings() is called only when logging is enabled, so with logging off that read is
        // skipped.
        if (consentLog.isEnabled) {
            logger.log(Level.INFO, "[StopAppManager] Set settings ${appStorage.loadSettings()}.")
        }
        // Assigns the storage to a static property of AppDataWiper, so it becomes visible to every
        // user of that property once construction reaches this line.
        AppDataWiper.settings = appStorage

        // Only locale-change broadcasts are observed.
        val intentFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        val broadcastFlow = BroadcastFlow(context, intentFilter)
        val dataFlow = a40.d(broadcastFlow)
        // The main-thread scheduler has to be set up before the locale broadcasts are observed
        val mainThreadScheduler = p30.a_2.a ?: throw NullPointerException("scheduler == null")
        val mainThreadFlow = a40.e0_2(dataFlow, mainThreadScheduler)
        // This handler does nothing with each Intent it receives.
        val intentHandler: (Intent) -> Unit = IntentHandler()
        val mappedFlow = a40.t(mainThreadFlow, intentHandler)
        val vendorListDependencies = VendorListDeps(context, connectionManager)
        // Besides its settings, the repository receives the locale-driven flow, the shared
        // consentManager and appDataWiper.
        val vendorListSource =
            VendorListRepository(mappedFlow, sessionDependencies.vendorListSettings, sessionDependencies.gdprSettings, sessionDependencies.ePrivacySettings, context, consentManager, vendorListDependencies, appDataWiper)
        val syncStateProvider = SyncStateProvider(sessionDependencies.syncStateSettings)
        val ccpaApplyStore = EPrivacyAppliesProvider(sessionDependencies.ePrivacyAppliesSettings)
        val euMeRequestStore = RegionManager(sessionDependencies.regionSettings, calendar)
        // This GdprManager is reused by AdsConsentManager, ConsentComponents, ConsentManager3 and
        // ConsentManager2.
        val tcfChangeNoticeStore = GdprManager(sessionDependencies.gdprSettings, sessionDependencies.vendorListSettings, calendar, consentManager, vendorListSource, syncStateProvider, VendorInfoBuilder)
        val ccpaSettingsSource = CcpaManager(sessionDependencies.ccpaSettings, consentManager, calendar)
        val tcfLocationSource = AdsConsentManager(sessionDependencies.adsConsentSettings, calendar, consentManager, tcfChangeNoticeStore)
        val ePrivacyConsentManager = EPrivacyAnalyticsConsentManager(sessionDependencies.ePrivacySettings, calendar, consentManager, euMeRequestStore, ccpaApplyStore, appDataWiper)
        val ccpaApiStore = PartnerListLoader(context, sessionDependencies.partnerSettings)
        val metaSettingsSource = PartnerConsentManager(calendar, sessionDependencies.partnerSettings, sessionDependencies.gdprSettings, ccpaApiStore, ePrivacyConsentManager, syncStateProvider)
        // Arguments follow the ConsentComponents parameter order: region manager as consentSource,
        // GDPR as remoteSource, CCPA as ccpaSource, partner manager as adsSource and ads consent
        // manager as tcfSource.
        val consentComponents = ConsentComponents(this.syncManager, this.consentManager, euMeRequestStore, tcfChangeNoticeStore, ccpaSettingsSource, metaSettingsSource, tcfLocationSource)
        this.consentComponents = consentComponents
        // Same five providers that ConsentComponents combines into MediationRules; setOf keeps
        // insertion order and drops duplicates.
        val gdprGroup = CompositeConsentInfoProvider(setOf(consentComponents.syncApi, consentComponents.settingsApi, consentComponents.settingsLoader, consentComponents.remoteStore, consentComponents.adsStore))
        // Superset of gdprGroup that also includes syncStore and ccpaStore; it is passed to
        // ConsentListener.
        val ccpaGroup = CompositeConsentInfoProvider(setOf(consentComponents.syncApi, consentComponents.settingsApi, consentComponents.syncStore, consentComponents.settingsLoader, consentComponents.remoteStore, consentComponents.adsStore, consentComponents.ccpaStore))
        val consentInfoController = ConsentAnalyticsController(analytics, gdprGroup, consentComponents.syncStore, consentComponents.syncApi, consentComponents.tcfStore)
        this.sessionCoordinator = ConsentManager3(sessionDependencies.consentManagerSettings, consentInfoController, gdprConsentSettings, euMeRequestStore, tcfChangeNoticeStore, ccpaSettingsSource, ePrivacyConsentManager, metaSettingsSource, this.consentManager, this.syncManager, sessionTracker, activityTracker, manager, connectionManager, configSource, appDataWiper, tcfLocationSource)
        val syncDependencies = SyncDependencies(context, connectionManager, gson)
        val consentListener = ConsentListener(analytics, ccpaGroup, consentComponents.tcfStore)
        // Neither this SyncManager nor the ConsentManager2 below is stored in a field; only their
        // constructors run here.
        SyncManager(sessionDependencies.syncPreferences, sessionDependencies.gdprSettings, this.syncManager, this.consentManager, this.sessionCoordinator, sessionTracker, gdprConsentSettings, scheduler, syncDependencies, consentListener)
        ConsentManager2(this.sessionCoordinator, tcfChangeNoticeStore, metaSettingsSource, ePrivacyConsentManager, VendorInfoBuilder)
        val migrationStore = sessionDependencies.ccpaSettings
        val migrationChecker = migrationStore.version
        // A stored value that is null or not a Number throws here and aborts construction.
        val migrationChecked = (migrationChecker.get() as Number).toInt()
        // One-time CCPA settings upgrade: re-posts the applies state when needed
        if (migrationChecked < 1) {
            if (consentLog.isEnabled) {
                logger.log(Level.FINE, "CCPA version updated to 3.5. Need to post applies: ${ccpaSettingsSource.getState() == CcpaState.ACCEPTED} && ${this.syncManager.isActive()}")
            }
            // Posts to appliesEvents only when the CCPA state is ACCEPTED and sync is active;
            // otherwise nothing is posted, but the version is still set.
            if (ccpaSettingsSource.getState() == CcpaState.ACCEPTED && this.syncManager.isActive()) ccpaSettingsSource.stateTracker.appliesEvents.post(Unit)
            migrationChecker.set(1)
        }
        // Assigned last, after every other field.
        this.stopAppManager = ResourceProvider(context)
    }
}
