/*
 * Builds the consent subsystem by hand. It first creates one shared Gson and calendar and a
 * settings router that supplies each feature's settings. From these it builds the lat and applies
 * providers, the vendor and ads partner lists, the easy, GDPR and CCPA managers, and finally the
 * analytics component, loggers, consent manager and sync manager. Kotlin runs property
 * initializers and the init block from top to bottom, so each property may use only what is
 * declared above it. Instances are shared rather than copied: appliesProvider reaches the vendor
 * list, all three agreement managers, the consent manager and the sync manager, and
 * calendarProvider is shared by the three agreement managers.
 */
package com.lorrafen.consent2.di

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.lorrafen.abtest.AbTestApi
import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.provider.CommonInfoProvider
import com.lorrafen.consent2.Consent
import com.lorrafen.consent2.ConsentManager
import com.lorrafen.consent2.ConsentManagerImpl
import com.lorrafen.consent2.abtest.ConsentUiTestControllerImpl
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentManager
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentManagerImpl
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentSettings
import com.lorrafen.consent2.agreement.easy.EasyConsentManager
import com.lorrafen.consent2.agreement.easy.EasyConsentManagerImpl
import com.lorrafen.consent2.agreement.easy.EasyConsentSettings
import com.lorrafen.consent2.agreement.gdpr.GdprConsentManager
import com.lorrafen.consent2.agreement.gdpr.GdprConsentManagerImpl
import com.lorrafen.consent2.agreement.gdpr.GdprConsentSettings
import com.lorrafen.consent2.agreement.gdpr.GdprConsentStateInfoMigrator
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListProvider
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListProviderImpl
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListSettings
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListStateInfoHelperImpl
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListProvider
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListProviderImpl
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListRequestManager
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListRequestManagerImpl
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListSettings
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfoHelperImpl
import com.lorrafen.consent2.analytics.ConsentManagerLogger
import com.lorrafen.consent2.analytics.ConsentManagerLoggerImpl
import com.lorrafen.consent2.applies.AppliesProvider
import com.lorrafen.consent2.applies.AppliesProviderImpl
import com.lorrafen.consent2.applies.AppliesRequestManager
import com.lorrafen.consent2.applies.AppliesRequestManagerImpl
import com.lorrafen.consent2.applies.AppliesSettings
import com.lorrafen.consent2.lat.LatProvider
import com.lorrafen.consent2.lat.LatProviderImpl
import com.lorrafen.consent2.lat.LatSettings
import com.lorrafen.consent2.settings.ConsentSettingsRouter
import com.lorrafen.consent2.settings.ConsentSettingsRouterImpl
import com.lorrafen.consent2.settings.migration.ConsentSettingsMigration
import com.lorrafen.consent2.sync.SyncManager
import com.lorrafen.consent2.sync.SyncManagerImpl
import com.lorrafen.consent2.sync.SyncRequestManager
import com.lorrafen.consent2.sync.SyncRequestManagerImpl
import com.lorrafen.consent2.sync.SyncSettings
import com.lorrafen.consent2.sync.analytics.SyncManagerLogger
import com.lorrafen.consent2.sync.analytics.SyncManagerLoggerImpl
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsCache
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsCacheImpl
import com.lorrafen.consent2.utils.ResourceProvider
import com.lorrafen.consent2.utils.ResourceProviderImpl
import com.lorrafen.identification.IdentificationApi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.rx.RxBroadcastReceiver
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.utils.CalendarProviderImpl
import com.lorrafen.web.ConnectionManagerApi
import com.lorrafen.web.utils.DeviceInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.reactivex.Observable

internal class ConsentComponent(
    context: Context,
    consent: Consent,
    connectionManager: ConnectionManagerApi,
    identification: IdentificationApi,
    applicationTracker: ApplicationTracker,
    activityTracker: ActivityTracker,
    sessionTracker: SessionTracker,
    analytics: Analytics,
    abTestApi: AbTestApi,
    deviceInfo: DeviceInfo
) {

    private val calendarProvider: CalendarProvider = CalendarProviderImpl()
    /**
     * serializeNulls makes null fields appear as explicit JSON nulls instead of being omitted. The
     * same instance is handed to both the settings router and the sync request manager, so both
     * use this setting.
     */
    private val gson: Gson =
        GsonBuilder().serializeNulls().create()

    /**
     * Every settings object below is read from this one router, so they all come from the same
     * store.
     */
    private val consentSettingsRouter: ConsentSettingsRouter =
        ConsentSettingsRouterImpl(context, gson)

    /**
     * This block runs after the router exists and before any settings property is fetched, because
     * init blocks run in declaration order alongside the initializers. If it moved further down,
     * the settings read above it would be taken before migration ran.
     */
    init {
        ConsentSettingsMigration(context, consentSettingsRouter).migrate()
    }

    private val latSettings: LatSettings =
        consentSettingsRouter.latSettings
    /**
     * Public, and the same instance is reused by the GDPR manager, the consent manager, the sync
     * manager and the analytics component.
     */
    val latProvider: LatProvider =
        LatProviderImpl(applicationTracker, latSettings, identification)

    private val appliesSettings: AppliesSettings =
        consentSettingsRouter.appliesSettings
    private val appliesRequestManager: AppliesRequestManager =
        AppliesRequestManagerImpl(context, connectionManager)
    /**
     * The applies request manager is private to this provider. The provider itself is public and
     * shared with most of the components below.
     */
    val appliesProvider: AppliesProvider =
        AppliesProviderImpl(
            sessionTracker,
            appliesSettings,
            appliesRequestManager
        )

    private val vendorListSettings: VendorListSettings =
        consentSettingsRouter.vendorListSettings
    /**
     * The map with an empty lambda turns each broadcast emission into Unit, so subscribers get
     * only a signal that the locale changed. Observable.create runs its source separately for each
     * subscription, and nothing subscribes here.
     */
    private val localeChangedBroadcast: Observable<Unit> = run {
        val intentFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        Observable.create(RxBroadcastReceiver(context, intentFilter))
            .map { }
    }
    private val vendorListRequestManager: VendorListRequestManager =
        VendorListRequestManagerImpl(context, connectionManager)
    /**
     * Takes the locale signal and appliesProvider along with its own settings and request manager,
     * so both must already be initialized above.
     */
    private val vendorListProvider: VendorListProvider =
        VendorListProviderImpl(
            localeChangedObservable = localeChangedBroadcast,
            settings = vendorListSettings,
            context = context,
            appliesProvider = appliesProvider,
            requestManager = vendorListRequestManager
        )

    private val adsPartnerListSettings: AdsPartnerListSettings =
        consentSettingsRouter.adsPartnerListSettings
    private val adsPartnerListProvider: AdsPartnerListProvider =
        AdsPartnerListProviderImpl(adsPartnerListSettings)

    private val easyConsentSettings: EasyConsentSettings =
        consentSettingsRouter.easyConsentSettings
    private val easyManager: EasyConsentManager =
        EasyConsentManagerImpl(easyConsentSettings, calendarProvider)

    private val gdprConsentSettings: GdprConsentSettings =
        consentSettingsRouter.gdprConsentSettings
    /**
     * A new cache instance that, within this component, is handed only to the GDPR manager.
     */
    private val cache: AdPrefsCache =
        AdPrefsCacheImpl()
    /**
     * This depends on the vendor list and ads partner list providers, as well as lat and applies.
     * It must therefore stay after all of them.
     */
    private val gdprManager: GdprConsentManager =
        GdprConsentManagerImpl(
            settings = gdprConsentSettings,
            calendar = calendarProvider,
            appliesProvider = appliesProvider,
            latProvider = latProvider,
            vendorListProvider = vendorListProvider,
            adsPartnerListProvider = adsPartnerListProvider,
            adPrefsCache = cache
        )

    private val ccpaConsentSettings: CcpaConsentSettings =
        consentSettingsRouter.ccpaConsentSettings
    private val ccpaManager: CcpaConsentManager =
        CcpaConsentManagerImpl(
            settings = ccpaConsentSettings,
            appliesProvider = appliesProvider,
            calendar = calendarProvider
        )

    /**
     * The analytics component receives the same manager and provider instances used here, so its
     * values come from the live consent objects rather than copies.
     */
    val analyticsComponent: AnalyticsComponent =
        AnalyticsComponent(
            latProvider = latProvider,
            appliesProvider = appliesProvider,
            easyManager = easyManager,
            gdprManager = gdprManager,
            ccpaManager = ccpaManager,
        )

    /**
     * The info set holds five providers, with regionSourceProvider passed separately.
     * latStateProvider is passed both inside the set and as its own argument.
     */
    private val consentManagerLogger: ConsentManagerLogger =
        ConsentManagerLoggerImpl(
            analytics = analytics,
            consentInfoProvider = CommonInfoProvider(
                providers = setOf(
                    analyticsComponent.latStateProvider,
                    analyticsComponent.regionStateProvider,
                    analyticsComponent.easyConsentStateProvider,
                    analyticsComponent.gdprConsentStateProvider,
                    analyticsComponent.ccpaConsentStateProvider,
                )
            ),
            regionSourceProvider = analyticsComponent.regionSourceProvider,
            latStateProvider = analyticsComponent.latStateProvider,
        )

    /**
     * Consent settings are read directly from the router, not kept as a field. The UI test
     * controller is created inline and held only by this manager.
     */
    val consentManager: ConsentManager =
        ConsentManagerImpl(
            settings = consentSettingsRouter.consentSettings,
            logger = consentManagerLogger,
            easyManager = easyManager,
            gdprManager = gdprManager,
            ccpaManager = ccpaManager,
            appliesProvider = appliesProvider,
            latProvider = latProvider,
            sessionTracker = sessionTracker,
            activityTracker = activityTracker,
            consent = consent,
            uiTestController = ConsentUiTestControllerImpl(abTestApi),
            connectionManager = connectionManager
        )

    private val syncSettings: SyncSettings =
        consentSettingsRouter.syncSettings
    private val syncRequestManager: SyncRequestManager =
        SyncRequestManagerImpl(context, connectionManager, gson)
    /**
     * This is a separate CommonInfoProvider from the consent logger's. Its set has six providers,
     * because it also includes regionSourceProvider.
     */
    private val syncManagerLogger: SyncManagerLogger =
        SyncManagerLoggerImpl(
            analytics = analytics,
            consentInfoProvider = CommonInfoProvider(
                providers = setOf(
                    analyticsComponent.latStateProvider,
                    analyticsComponent.regionStateProvider,
                    analyticsComponent.regionSourceProvider,
                    analyticsComponent.easyConsentStateProvider,
                    analyticsComponent.gdprConsentStateProvider,
                    analyticsComponent.ccpaConsentStateProvider,
                )
            ),
        )
    /**
     * This takes consentManager, so it has to be declared after it, and it reuses the Gson-backed
     * sync request manager built above.
     */
    private val syncManager: SyncManager =
        SyncManagerImpl(
            settings = syncSettings,
            latProvider = latProvider,
            appliesProvider = appliesProvider,
            consentManager = consentManager,
            sessionTracker = sessionTracker,
            identification = identification,
            deviceInfo = deviceInfo,
            requestManager = syncRequestManager,
            logger = syncManagerLogger
        )

    /**
     * The two state info helpers are passed as object references without a constructor call, so
     * the migrator gets those shared instances.
     */
    private val gdprConsentStateInfoMigrator: GdprConsentStateInfoMigrator =
        GdprConsentStateInfoMigrator(
            gdprManager = gdprManager,
            vendorListStateInfoHelper = VendorListStateInfoHelperImpl,
            adsPartnerListStateInfoHelper = AdsPartnerListStateInfoHelperImpl,
        )

    /**
     * Only the context is needed here, so this has no ordering dependency on the other components.
     */
    val resourceProvider: ResourceProvider =
        ResourceProviderImpl(context)
}
