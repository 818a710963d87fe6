/*
 * Builds the interstitial configuration from an optional remote config, a mediator map and service
 * settings. buildSettings first derives the mediator config through placementStore, because the
 * custom floors, DalvaVel and meta settings all read its flags. Every other section is read
 * through safe calls on the interstitial section, so a null remote config falls back at each step.
 * The results are then passed positionally to InterstitialConfigImpl.
 */
package ads.settings

import com.lorrafen.ads.AdType
import configutil.atLeast
import configutil.bool
import configutil.int
import configutil.isAtLeast
import configutil.timeValue
import interstitial2.LanviTecConfigImpl
import interstitial2.GameDataConfig
import interstitial2.InterstitialConfigImpl
import interstitial.PrebidConfigImpl
import mediator.config.MediatorConfigImpl
import mediator.config.PriceCeilingConfigImpl
import multiplacement.MultiPlacementConfig
import pacing.InterstitialCapConfig
import placement.PlacementStore
import placement.PriceCeilingConfigMapper
import dalvavel.DalvaVelConfigImpl
import analytics.config.ConfigData
import analytics.config.RemoteConfig
import settings.SettingsSource
import java.util.concurrent.TimeUnit

/**
 * Factory for creating interstitial ad settings.
 * 
 * Converts raw [RemoteConfig] to [InterstitialConfigImpl], falling back to defaults for missing values.
 */
class AdSettingsFactory {
    
    /**
     * Created once per factory and asked for a fresh mediator config on each buildSettings call.
     */
    val placementStore: PlacementStore = PlacementStore()
    
    // Type-specific configuration components
    val interstitialPacing: InterstitialCapConfig = InterstitialCapConfig(AdType.INTERSTITIAL, 10000L, 1.0, 1.0)
    @Suppress("unused")
    val multiPlacementRules: MultiPlacementRules = MultiPlacementRules()
    @Suppress("unused")
    val mediationRules: MediationRules = MediationRules()
    @Suppress("unused")
    val fallbackRules: FallbackRules = FallbackRules()

    /**
     * Build interstitial ad settings from the remote and service configuration.
     */
    fun buildSettings(remoteConfig: RemoteConfig?, mediatorConfig: Map<String, Any>, serviceConfig: SettingsSource): InterstitialConfigImpl {
        // Null when remoteConfig is null or has no interstitial section, and each later read
        // handles that case.
        val configData: ConfigData? = remoteConfig?.interstitialConfig
        // Built first because later lines read its customFloorsConfig.enabled, mediatorAdNetwork
        // and isEnabled.
        val mediator: MediatorConfigImpl = placementStore.createMediatorConfig(remoteConfig, serviceConfig)
        val multiPlacementConfig: MultiPlacementConfig = serviceConfig.commonConfig.multiPlacementConfig
        // The mapped floors depend on both the remote floors section and the mediator's floors
        // enabled flag.
        val customFloorsConfig: PriceCeilingConfigImpl = PriceCeilingConfigMapper.map(configData?.customFloors, mediator.customFloorsConfig.enabled)
        // The pacing object gets the raw remote config, the mediator map and the mediator's
        // network.
        val customDalvaVelConfig: DalvaVelConfigImpl = interstitialPacing.createDalvaVelConfig(remoteConfig, mediatorConfig, mediator.mediatorAdNetwork)

        val prebid = configData?.prebid
        val prebidConfig = if (prebid != null) {
            // The remote flag counts as enabled only when it equals 1
            PrebidConfigImpl(
                prebid.enabled.toInt() == 1,
                int(prebid.cacheExpiration?.toInt(), 0, false, 30, 15, 10),
                prebid.accountId,
                prebid.serverUrl
            )
        } else {
            // Without a prebid section, prebid is off, with a fixed 15 where cacheExpiration would
            // go and no account id or server url.
            PrebidConfigImpl(false, 15, null, null)
        }

        // True if either the mediator or the DalvaVel config is enabled.
        val hasMediation = mediator.isEnabled || customDalvaVelConfig.enabled
        // Empty strings are dropped and duplicates collapse into the set. A missing list gives an
        // empty set.
        val autoAdUnitActualDependencies: Set<String> = configData?.autoAdUnitActualDependencies?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()
        // All three conditions must hold, so an empty dependency set or no mediation turns meta
        // off whatever the remote flag says.
        val metaEnabled = bool(true, configData?.metaEnabled) && autoAdUnitActualDependencies.isNotEmpty() && hasMediation
        val autoAdUnitsEnabled = bool(true, configData?.autoAdUnitsEnabled)
        // The timeValue result is taken as seconds, so 5 becomes 5000 ms.
        val autoAdUnitDelayMillis = TimeUnit.SECONDS.toMillis(timeValue(configData?.autoAdUnitDelay, TimeUnit.SECONDS, 0L, 0L))

        // Remote delays are used only if the list is not empty and every delay passes the check
        val loadBackoffDelays: List<Long>? = configData?.loadBackoffDelays
            ?.takeIf { delays -> delays.isNotEmpty() && delays.all { delay -> isAtLeast(delay, 2L) } }
        // A remote list is dropped whole, not filtered, if any entry fails the check. Without it,
        // the defaults 2, 4, 8, 16, 32, 64 seconds become 2000, 4000, 8000, 16000, 32000, 64000
        // ms.
        val loadBackoffDelayMillis = (loadBackoffDelays ?: BackoffDelays.delays)
            .map { delay -> TimeUnit.SECONDS.toMillis(delay) }

        val autoAdUnitLoadAfterFailure = bool(false, configData?.autoAdUnitLoadAfterFailure)

        val gameData = configData?.gameData
        // Empty genre strings are dropped, and a missing gameData section gives an empty genre
        // set.
        val gameDataConfig = GameDataConfig(
            int(gameData?.sdkVersion, 0, false, null, 0, 14),
            gameData?.excludedGenres?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()
        )

        val lanviTec = configData?.lanviTec
        // A LanviTec section is read only when one exists and the app is not flagged as a LanviTec
        // app. Otherwise the DEFAULT config is used.
        val lanviTecConfig = if (lanviTec != null && !multiPlacementConfig.isLanviTecApp) {
            // A null whitelist becomes empty, and that disables the config through the first
            // argument below.
            val whitelist: Set<String> = lanviTec.whitelist ?: emptySet()
            LanviTecConfigImpl(
                whitelist.isNotEmpty(),
                whitelist,
                int(lanviTec.installedAppsLifespanSec, 0, false, null, 10, 14),
                int(lanviTec.installedAppsBurstSec, 0, false, null, 10, 14),
                int(lanviTec.installedAppsBurstSize, 1, false, null, 10, 14),
                int(lanviTec.notInstalledAppsLifespanSec, 0, false, null, 120, 14),
                int(lanviTec.notInstalledAppsBurstSec, 0, false, null, 10, 14),
                bool(true, lanviTec.active)
            )
        } else {
            LanviTecConfigImpl.DEFAULT
        }

        // Unlike the backoff and auto ad unit delays, these three values get no TimeUnit
        // conversion here.
        val forceLoadPostponeDelayMillis = int(configData?.forceLoadPostponeDelay, 0, true, null, 0, 12)
        val headerBiddingTimeoutMillis = atLeast(configData?.headerBiddingTimeout, 200)
        val maxRetryLimit = int(configData?.maxRetryLimit, 0, false, 86400, 0, 10)

        // Arguments are positional, and several neighbours share a type (Booleans, Longs, sets).
        // Reordering them would still compile but would swap settings.
        return InterstitialConfigImpl(
            metaEnabled,
            autoAdUnitsEnabled,
            loadBackoffDelayMillis,
            autoAdUnitActualDependencies,
            autoAdUnitDelayMillis,
            autoAdUnitLoadAfterFailure,
            gameDataConfig,
            lanviTecConfig,
            forceLoadPostponeDelayMillis,
            mediator,
            customDalvaVelConfig,
            headerBiddingTimeoutMillis,
            customFloorsConfig,
            prebidConfig,
            maxRetryLimit
        )
    }
}
