/*
 * Registry for ad network initialization that all wrappers share. It uses consent to decide
 * whether a network is blocked and reports init analytics only for enabledNetworks. It also counts
 * successes per network and announces each network's first completed init once on initEvents.
 * Wrappers await initSignal before starting.
 */
package ads.networkwrapper

import adslog.NetworksLog
import com.lorrafen.ads.AdNetwork
import app.consent3.ConsentInfo
import java.util.logging.Level
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import scopeholder.ScopeHolder

internal object NetworksInitTracker {
    var consent: ConsentInfo? = null
    fun isOptInRequired(adNetwork: AdNetwork): Boolean {
        // With no consent info yet, or consent that is not applicable, no network is blocked.
        val consentInfo = consent ?: return false
        if (!consentInfo.applicable) {
            return false
        }
        // Accepted consent blocks only the opt-in set; declined consent also blocks Amazon and
        // Facebook, for example.
        val networks = if (consentInfo.accepted) {
            optInNetworks
        } else {
            optOutNetworks
        }
        // Matched by AdNetwork.baseNetwork, not by the network itself.
        return networks.contains(AdNetwork.baseNetwork(adNetwork))
    }

    private val optInNetworks: Set<AdNetwork.BaseAdNetwork> = setOf(
        AdNetwork.Ogury,
        AdNetwork.PubNative,
        AdNetwork.ChartBoost
    )

    private val optOutNetworks: Set<AdNetwork.BaseAdNetwork> = setOf(
        AdNetwork.Amazon,
        AdNetwork.Facebook,
        AdNetwork.Ogury,
        AdNetwork.PubNative,
        AdNetwork.ChartBoost
    )

    val initializedNetworks: MutableSet<AdNetwork> = mutableSetOf()

    val initEvents: MutableSharedFlow<AdNetwork> = MutableSharedFlow()
    val initSignal: CompletableDeferred<Unit> = CompletableDeferred()
    /**
     * Starts empty, so every init report is dropped until it is assigned.
     */
    var enabledNetworks: Set<AdNetwork> = emptySet()

    fun trackAppLovinFailure(
        adNetwork: AdNetwork,
        startTimestamp: Long,
        endTimestamp: Long,
        issue: String?,
    ) {
        trackInitFailure(
            adNetwork,
            startTimestamp,
            endTimestamp,
            issue,
            InitType.APPLOVIN
        )
    }

    fun trackInitFailure(
        adNetwork: AdNetwork,
        startTimestamp: Long,
        endTimestamp: Long,
        issue: String?,
        initType: InitType,
    ) {
        if (!enabledNetworks.contains(adNetwork)) {
            return
        }
        // Duration is end minus start; for example, 1000 and 1450 give 450.
        analytics.trackInit(
            adNetwork = adNetwork,
            startTimestamp = startTimestamp,
            duration = endTimestamp - startTimestamp,
            success = false,
            initType = initType,
            issue = issue
        )
    }

    private val initCounts = hashMapOf<AdNetwork, Int>()
    fun trackAppLovinSuccess(
        adNetwork: AdNetwork,
        startTimestamp: Long,
        endTimestamp: Long,
    ) {
        trackInitSuccess(adNetwork, startTimestamp, endTimestamp, InitType.APPLOVIN)
    }

    fun trackInitSuccess(
        adNetwork: AdNetwork,
        startTimestamp: Long,
        endTimestamp: Long,
        initType: InitType
    ) {
        if (!enabledNetworks.contains(adNetwork)) {
            return
        }
        // Counts successes of any init type for the network: the first report gives 1 and the next
        // gives 2.
        val networkCount = initCounts[adNetwork]?.inc() ?: 1
        initCounts[adNetwork] = networkCount
        // on success the issue field carries how many times the network was initialized
        analytics.trackInit(
            adNetwork = adNetwork,
            startTimestamp = startTimestamp,
            duration = endTimestamp - startTimestamp,
            success = true,
            initType = initType,
            issue = networkCount.toString()
        )
    }

    /**
     * Modules.analytics is first read when an enabled network reports.
     */
    private val analytics: InitAnalytics by lazy {
        InitAnalytics(Modules.analytics)
    }

    fun onMaxAdapterInitialized(adNetwork: AdNetwork) {
        onNetworkInitialized(adNetwork, "Max Adapter")
    }

    /**
     * Should be called when a network's sdk is initialized and ready for post init steps.
     * */
    fun onNetworkInitialized(adNetwork: AdNetwork, initSource: String) {
        // Only the first report per network counts, whichever source sends it.
        if (initializedNetworks.contains(adNetwork)) {
            return
        }
        if (NetworksLog.isEnabled) {
            NetworksLog.logger.log(Level.INFO, "[NetworksInitTracker] $adNetwork initialized by $initSource")
        }
        initializedNetworks.add(adNetwork)
        // With no collector subscribed at that moment, the event is lost; initializedNetworks
        // still records it.
        ScopeHolder.scope.launch {
            initEvents.emit(adNetwork)
        }
    }

    private val lazyHelper = lazy { FallbackRules() }
}
