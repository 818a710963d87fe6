/*
 * Entry point to the consent subsystem, kept as a process singleton built from a Context.
 * Construction wires the consent module from the core and ads modules and shared trackers, then
 * builds a consent navigator over a Store and a composite of the primary and secondary consent
 * storages. Its properties and methods read or stream state from the module's inner consent
 * manager, and resolveRegion picks a region from the region manager and network availability.
 */
package app.consent3

import ads.AdsModule
import android.content.Context
import config.Config
import config.ConfigManagerImpl
import connectivity.ConnectionManager
import core.CoreModule
import device.AppInfo
import extensions.ObservableExtensions
import info.ConsentInfoProvider
import app.activity.ActivityTracker
import app.consent2.ConsentModule
import app.consent.navigation.ConsentNavigator
import navigation.NavigatorDependencies
import region.Region
import region.RegionStatus
import rxadapters.ManagerStateFunction
import rxadapters.ManagerStateSelector
import rxadapters.SelectorFunctionAdapter
import rxadapters.StatusFunctionAdapter
import rxadapters.StatusPredicateAdapter
import rxutils.SelectorAdapter
import settings.AppSettings
import singleton.SingletonHolder
import status.ConsentStatus
import storage.CompositeConsentStorage
import store.Store

class ConsentManager(context: Context) {

    /**
     * The companion is the singleton holder, given ConsentManagerConstructorRef as its factory.
     */
    companion object : SingletonHolder<ConsentManager, Context>(ConsentManagerConstructorRef)

    val activityTracker: ActivityTracker = CoreModule.requireInstance().activityTracker()

    val networkMonitor: ConnectionManager = ConnectionManager.getInstance(context)

    /**
     * Fields initialise in declaration order, so activityTracker and networkMonitor exist before
     * this module receives them, and components exists before consentFlowAlias reads it.
     */
    val components: ConsentModule = ConsentModule(
        context = context,
        consentAds = this,
        networkMonitor = networkMonitor,
        appSettings = AppSettings.getInstance(),
        appTracker = CoreModule.requireInstance().appTracker(),
        activityTracker = activityTracker,
        sessionTracker = CoreModule.requireInstance().sessionTracker(),
        applying = AppInfo(context),
        platformInfo = AdsModule.requireInstance(),
        requestConfig = Config.getInstance() as ConfigManagerImpl
    )

    val dataStore = Store()
    val consentFlowAlias: ConsentNavigator = run {
        val consentComponents = components.consentComponents
        /**
         * Both storages go into one set, so if they are equal the composite holds only one of
         * them.
         */
        val storages = CompositeConsentStorage(
            setOf(consentComponents.primaryStorage, consentComponents.secondaryStorage)
        )
        ConsentNavigator(dataStore, NavigatorDependencies(AdsModule.requireInstance(), storages))
    }
    /**
     * consentFlow and consentFlowAlias refer to the same navigator instance.
     */
    val consentFlow: ConsentNavigator = consentFlowAlias
    val pendingResults = k40.d<Any>()

    /**
     * Impression data stream of the consent manager.
     */
    val impressionData: a40.f_2<*> get() = components.consentManager.impressionData

    /**
     * Consent state stream, built on each access from the merged consent updates.
     */
    val consentState: a40.f_2<*>
        get() {
            // Every read of this property assembles a separate stream chain, not a shared one.
            val manager = components.consentManager
            val stateUpdates = manager.stateTracker.updates
            val appliesUpdates = a40.c0_2(manager.appliesProvider.appliesUpdates)
            val appliesMapper = com.amazon.aps.ads.b_2(androidx.compose.foundation.gestures.e_2(1))
            // The list gathers seven sources: tracker state, mapped applies updates, the three
            // per-regime consent streams, consent updates and settings updates.
            val merged = o30.h_2.j(
                listOf(
                    stateUpdates,
                    a40.t(appliesUpdates, appliesMapper),
                    manager.ccpaConsent.updates,
                    manager.gdprConsent.updates,
                    manager.optInConsent.updates,
                    manager.consentUpdates(),
                    manager.settingsUpdates
                )
            )
            val selected = a40.d0_2(merged, ManagerStateSelector(manager))
            val adapted = a40.y_2(selected, SelectorAdapter(androidx.compose.ui.text.f1_2(1)))
            val mapped = a40.t(adapted, ManagerStateFunction(manager, 1))
            val decorated = ObservableExtensions.decorate(
                a40.t(mapped, ConsentFunction(androidx.compose.foundation.text.e_2(manager, 2), 0))
            )
            return a40.t(decorated, SelectorFunctionAdapter(ConsentInfoSelector(manager))).g()
        }

    /**
     * Current consent info
     */
    val consentInfo: ConsentInfoProvider get() = components.consentComponents.consentInfoProvider

    /**
     * @return [true] if the consent state is ready.
     */
    val isReady: Boolean get() = components.consentManager.stateTracker.isReady()

    /**
     * Completable built from the filtered consent updates.
     */
    fun updateConsent(): o30.a_2 {
        // The same consentUpdates source also feeds consentState.
        val updates = components.consentManager.consentUpdates()
        val filtered = a40.j(updates, ConsentPredicate(androidx.compose.material.na_2(1)))
        return x30.g(a40.h_2(filtered))
    }

    /**
     * Completable built from the mapped and filtered consent status updates.
     */
    fun flowUpdates(): x30.g<*> {
        val manager = components.consentManager
        val statusUpdates = manager.consentStatusTracker.updates.k(Unit)
        val mapped = a40.t(statusUpdates, StatusFunctionAdapter(ConsentStatusSelector(manager)))
        val filtered = a40.j(mapped, StatusPredicateAdapter(ConsentStatusPredicate(0)))
        return x30.g(a40.h_2(filtered))
    }

    /**
     * Get current [Region] value
     */
    fun resolveRegion(): Region {
        val regionManager = components.regionManager
        val networkAvailable = networkMonitor.isNetworkAvailable()
        // A known region is returned if the server confirmed it or the network is up; otherwise EU
        // when online and OTHER when offline. Example: USA with a status other than SERVER and no
        // network falls through to OTHER, while UNKNOWN with network gives EU.
        return when {
            regionManager.region != Region.UNKNOWN &&
                    (regionManager.regionStatus == RegionStatus.SERVER || networkAvailable) -> regionManager.region
            networkAvailable -> Region.EU
            else -> Region.OTHER
        }
    }

    /**
     * @return [true] if consent flow is accepted by user.
     */
    fun isAccepted(): Boolean {
        // Only ACCEPTED counts; any other status gives false.
        return components.consentManager.consentStatusTracker.state == ConsentStatus.ACCEPTED
    }

}
