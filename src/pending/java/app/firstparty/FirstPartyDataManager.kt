/*
 * Keeps per-network tracking in step with ad config and consent. The InMobi and Vungle trackers
 * sit in one map, and the Miniclip tracker sits in another map that backs dataSink. Config sets
 * each tracker's isEnabled flag, and consent updates from the flow reach only the InMobi and
 * Vungle trackers. updateTrackers turns those flags into start or stop calls. Because applyConfig
 * only sets flags, a config change reaches the controllers only when updateTrackers runs next.
 */
package app.firstparty

import adrules.AdEnabledRules
import ads.config.AdsConfig
import adsettings.AdSettings
import android.content.Context
import app.consent3.ConsentInfo
import app.consent3.ConsentManager
import calendar.Calendar2
import com.lorrafen.ads.AdNetwork
import consent.ConsentProvider
import coroutine.AppScopes
import firstpartytracking.FirstPartyTracker
import firstpartytracking.MiniclipTracker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import metrics.MetricsRepositoryApi
import networktracking.InMobiTracker
import networktracking.TrackerWrapper
import networktracking.VungleTracker
import valrivik.SessionTracker
import tracking.DayTracker

internal class FirstPartyDataManager(
    initialConfig: AdsConfig,
    context: Context,
    metricsRepositoryApi: MetricsRepositoryApi,
    consentProvider: ConsentProvider,
    consentManager: ConsentManager,
    dayTracker: DayTracker,
    sessionTracker: SessionTracker,
    calendar: Calendar2
) {

    /**
     * Only these networks receive consent updates and start or stop calls; the Miniclip tracker is
     * kept apart from them.
     */
    private val trackers = mutableMapOf<AdNetwork, TrackerWrapper>(
        AdNetwork.InMobi to InMobiTracker(
            context,
            consentProvider,
            metricsRepositoryApi,
            sessionTracker
        ),
        AdNetwork.Vungle to VungleTracker(
            context,
            metricsRepositoryApi,
            dayTracker,
            sessionTracker
        )
    )

    private val miniclipTrackers = mapOf<AdNetwork, FirstPartyTracker>(
        AdNetwork.Miniclip to MiniclipTracker()
    )

    /**
     * Built from the Miniclip map alone, so the network trackers are not part of the settings
     * sink.
     */
    val dataSink: AdSettings = AdSettings(miniclipTrackers)

    init {
        // Runs before the consent collection is launched, so every tracker has isEnabled set from
        // config first.
        applyConfig(initialConfig)

        // Every consent update is forwarded to all network trackers
        t50.m.a(consentManager.activityFlow())
            .onEach { consentInfo: ConsentInfo ->
                trackers.forEach { (adNetwork, tracker) ->
                    tracker.update(consentInfo.isNetworkAccepted(adNetwork.networkName))
                }
            }
            .launchIn(AppScopes.mainScope)
    }

    /**
     * A controller runs only when its tracker is both enabled by config and active; for example, a
     * tracker that is enabled but inactive gets stop(). Miniclip trackers are not touched here.
     */
    fun updateTrackers() {
        trackers.values.forEach { tracker ->
            if (tracker.isEnabled && tracker.isActive()) {
                tracker.controller.start()
            } else {
                tracker.controller.stop()
            }
        }
    }

    /**
     * Sets flags only, and nothing is started or stopped until updateTrackers runs. A network that
     * AdEnabledRules rejects becomes disabled in both maps.
     */
    fun applyConfig(newConfig: AdsConfig) {
        trackers.forEach { (network, tracker) ->
            tracker.isEnabled = AdEnabledRules.isEnabled(newConfig, network)
        }
        miniclipTrackers.forEach { (network, tracker) ->
            tracker.isEnabled = AdEnabledRules.isEnabled(newConfig, network)
        }
    }
}
