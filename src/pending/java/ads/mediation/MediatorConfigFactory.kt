/*
 * Builds the whole ads configuration from a remote config DTO. `map` first decides whether ads are
 * enabled and which mediator type applies. When ads are disabled, the section builders receive
 * null data instead of the remote data. The mediator branch yields a main mediator config and a
 * rules config. Whichever of them acts as `mediationManager` supplies the banner, interstitial and
 * rewarded configs that most network sections combine with the remote data through the mappers of
 * a settings holder. The finished network configs are keyed by network name and passed to the
 * placement, rewarded and timeout builders, so those builders must run after every network
 * section; everything ends up in one `AdsConfigImpl`.
 */
package ads.mediation

import app.ads.admob.AdMobConfig
import ads.admob.ad.AdMobNativeConfig
import ads.admob.mapper.PlacementResolver
import ads.admob.nativead.NativeAdStyle
import ads.alternative.AlternativeMediatorConfig
import ads.alternative.VideoConfig
import ads.alternative.mapper.RuleResolver
import ads.alternative.mapper.VideoSettings
import ads.alternative.video.VideoAdConfig
import ads.appopen.AppOpenConfig
import ads.appopen.mapper.BidLoader
import ads.bidding.BiddingConfig
import ads.bidding.alternative.AlternativeBannerSlotMapper
import ads.bidding.alternative.AlternativeInterstitialSlotMapper
import ads.bidding.alternative.AlternativeRewardedSlotMapper
import ads.bidding.main.MainBannerSlotMapper
import ads.bidding.main.MainInterstitialSlotMapper
import ads.bidding.main.MainRewardedSlotMapper
import ads.bidding.mapper.AdSlotMapper
import ads.bidding.mapper.AdTypeBidMapper
import ads.bidding.mapper.BannerBidMapper
import ads.bidding.mapper.BiddingExtrasMapper
import ads.bidding.mapper.InterstitialBidMapper
import ads.bidding.mapper.InterstitialSettings
import ads.consent.ConsentConfig
import ads.consent.mapper.ConsentSettings
import ads.dto.AdsConfigDto
import ads.dto.ConfigDto
import ads.floor.PriceFloorMapper
import ads.frequency.FrequencyConfig
import ads.frequency.mapper.FrequencySettings
import ads.main.AdQualityConfig
import ads.main.DisabledMainMediatorConfig
import ads.main.MainAdUnitConfig
import ads.main.MainBannerConfig
import ads.main.MainMediatorConfig
import ads.main.MainMediatorConfigImpl
import ads.main.mapper.AdQualitySettings
import ads.main.mapper.ConfigParser
import ads.mapper.Mapper
import ads.mediator.MediatorConfig
import ads.mediator.NetworkConfig
import ads.mediator.PriceFloor
import ads.model.AdUnitsConfig
import ads.config.AdsConfig
import ads.model.AdsConfigImpl
import ads.mrec.MrecConfig
import ads.mrec.mapper.MrecSettings
import ads.nativead.NativeAdNetworkConfig
import ads.nativead.mapper.NativeAdSettings
import ads.nativeads.NativeConfig
import ads.nativeads.mapper.NativeSettings
import ads.nonrefresh.NonRefreshConfig
import ads.nonrefresh.mapper.AppOpenSettings
import ads.refresh.RefreshConfig
import ads.refresh.mapper.RefreshSettings
import ads.rewarded.RewardedNetworkConfig
import ads.rewarded.mapper.RewardedSettings
import ads.schedule.ScheduleConfig
import ads.schedule.mapper.ScheduleSettings
import ads.settings.DefaultTimeouts
import ads.settings.PlacementLoader
import ads.settings.RewardSettings
import ads.settings.RewardedSettingsHolder
import ads.settings.config.RewardedSettingsConfig
import ads.settings.mapper.IntegrationMapper
import ads.util.Strings
import ads.validation.ValidationConfig
import ads.validation.mapper.ValidationSettings
import ads.values.ConfigValues

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.MediatorType

import java.util.TreeMap
import java.util.concurrent.TimeUnit

/**
 * Creates Mediator config from Remote config.
 */
class MediatorConfigFactory : Mapper<AdsConfig> {

    /**
     * Each holder below is created once with the factory and reused by every `map` call. The
     * section builders in `map` reach the nested mappers of most holders, such as `bannerMapper`,
     * `interstitialMapper` and `rewardedMapper`, inside `run` blocks.
     */
    val configParser: ConfigParser = ConfigParser()
    val ruleResolver: RuleResolver = RuleResolver()
    val placementResolver = PlacementResolver()
    val interstitialSettings = InterstitialSettings()
    val nativeSettings = NativeSettings()
    val videoSettings = VideoSettings()
    val rewardedSettings = RewardedSettings()
    val appOpenSettings = AppOpenSettings()
    val mrecSettings = MrecSettings()
    val nativeAdSettings = NativeAdSettings()
    val scheduleSettings = ScheduleSettings()
    val validationSettings = ValidationSettings()
    val adQualitySettings = AdQualitySettings()
    val consentSettings = ConsentSettings()
    val bidLoader = BidLoader()
    val placementLoader = PlacementLoader()
    val rewardSettings = RewardSettings()
    val fetchSettings = RewardedSettingsHolder()
    val refreshSettings = RefreshSettings()
    val frequencySettings = FrequencySettings()
    /**
     * Chooses the mediator type from the full input when ads are enabled; its `defaultType` is
     * used when they are not.
     */
    val adNetworkMapper = AdNetworkMapper()

    /**
     * Never returns null: a null input or a missing ads section still produces a full
     * `AdsConfigImpl`, with each section built from null data.
     */
    override fun map(input: ConfigDto?): AdsConfigImpl {
        // A missing ads section falls back to `AdsConfigDto(0)`, so the flag reads below run on an
        // object rather than on null.
        val remoteData = input?.ads ?: AdsConfigDto(0)
        // At least one of the banner, interstitial or rewarded flags must read as true through
        // `ConfigValues.asBoolean` for ads to count as enabled at all.
        val isAnyMediatorEnabled =
            ConfigValues.asBoolean(true, remoteData.banner?.enabled) ||
                ConfigValues.asBoolean(true, remoteData.interstitial?.enabled) ||
                ConfigValues.asBoolean(true, remoteData.rewarded?.enabled)
        val isEnabled = ConfigValues.asBoolean(true, remoteData.enabled) && isAnyMediatorEnabled
        // When ads are disabled no remote data is passed on to the mappers
        val (configData, type) =
            if (isEnabled) remoteData to adNetworkMapper.map(input) else null to adNetworkMapper.defaultType

        val mainMediatorConfig: MainMediatorConfig
        val adRules: AlternativeMediatorConfig
        val mediationManager: MediatorConfig
        // Both branches assign all three of `mainMediatorConfig`, `adRules` and
        // `mediationManager`. That is why they can be declared above as uninitialised vals.
        when (type) {
            // Main mediator: the banner, interstitial and rewarded configs are read from
            // `networks.main.adUnits`, which may be null throughout.
            MediatorType.Main -> {
                val bannerAdUnits = configData?.networks?.main?.adUnits
                val bannerAdUnit = bannerAdUnits?.bannerAdUnit
                val secondaryAdUnit = bannerAdUnits?.bannerSecondaryAdUnit ?: ""
                // Both the count and the interval pass through `ConfigValues.coerce`. A zero
                // result from either of them disables the secondary banner below.
                val secondaryCount: Int = ConfigValues.coerce(
                    bannerAdUnits?.bannerSecondaryCount, null, false, null, 0, 15
                )
                val secondaryInterval: Long = ConfigValues.coerce(
                    bannerAdUnits?.bannerSecondaryInterval, null, false, null, 1800L, 15
                )
                // The primary banner is enabled when its ad unit has a value. The secondary banner
                // needs a unit with a value plus a non-zero count and a non-zero interval. A
                // missing primary unit becomes an empty string.
                val bannerConfig = MainBannerConfig(
                    Strings.hasValue(bannerAdUnit),
                    bannerAdUnit ?: "",
                    Strings.hasValue(secondaryAdUnit) && secondaryCount != 0 && secondaryInterval != 0L,
                    secondaryAdUnit,
                    secondaryCount,
                    secondaryInterval,
                    bannerAdUnits?.bannerParams ?: emptyMap()
                )

                val interstitialAdUnits = configData?.networks?.main?.adUnits
                val interstitialAdUnit = interstitialAdUnits?.interstitialAdUnit
                // Maps each ad-unit key to its list of placements. An empty map is treated like a
                // missing one, so the single-ad-unit config below applies.
                val placementAdUnits = interstitialAdUnits?.interstitialUnits?.placements
                    ?.takeIf { it.isNotEmpty() }
                val adUnitsConfig = if (placementAdUnits == null) {
                    // No per-placement routing: only the single interstitial ad unit is kept, and
                    // the placement map is empty.
                    AdUnitsConfig(false, true, interstitialAdUnit ?: "", emptyMap())
                } else {
                    // Placements listed under every ad unit cannot be told apart: keep the single ad unit
                    val commonPlacements = placementAdUnits.values
                        .map { it.toSet() }
                        .reduce { acc, set -> acc intersect set }
                    if (commonPlacements.isNotEmpty()) {
                        AdUnitsConfig(false, true, interstitialAdUnit ?: "", emptyMap())
                    } else {
                        // The union of all listed placements. It is used below to find allowed
                        // placements that no ad unit covers.
                        val allPlacements = placementAdUnits.values
                            .map { it.toSet() }
                            .reduce { acc, set -> acc union set }
                        // Only these two keys are recognised. A placement list under any other key
                        // finds no ad unit and is dropped. Keys whose unit is null are filtered
                        // out here.
                        val adUnitsByKey = mapOf(
                            "inter_adunit_main" to interstitialAdUnits?.interstitialUnits?.mainAdUnit,
                            "inter_adunit_gs" to interstitialAdUnits?.interstitialUnits?.gsAdUnit
                        ).filterValues { it != null }
                        // Placements allowed by the interstitial section, with empty names
                        // removed. If there are none, the result is an empty set and the filter
                        // below leaves no routes at all.
                        val allowedPlacements = configData?.interstitial?.placements
                            ?.filter { it.isNotEmpty() }
                            ?.toSet()
                            ?: emptySet()
                        // Pairs every placement with its key's ad unit. Units that are null, empty
                        // or equal to the default interstitial unit are skipped. Only allowed
                        // placements are kept. If one placement appears under both keys, `toMap`
                        // keeps the later pair. Example: `main=U1`, `gs=U2`, default `U0`, lists
                        // `main:[a]`, `gs:[c]` and allowed `{a, c}` give `{a→U1, c→U2}`.
                        val placementsToAdUnits = placementAdUnits
                            .flatMap { (key, placements) ->
                                val adUnit = adUnitsByKey[key]
                                if (!adUnit.isNullOrEmpty() && adUnit != interstitialAdUnit) {
                                    placements.map { it to adUnit }
                                } else {
                                    emptyList()
                                }
                            }
                            .filter { allowedPlacements.contains(it.first) }
                            .toMap()
                        // True when every allowed placement appears in some list. In the example
                        // above, adding `d` to the allowed set makes this false.
                        val hasNoMissingPlacements = (allowedPlacements - allPlacements).isEmpty()
                        val hasNoPlacementAdUnits = placementsToAdUnits.values.filterNotNull().isEmpty()
                        // The default unit is dropped only when every allowed placement is listed
                        // and at least one route exists. In the example with allowed `{a, c}` the
                        // default becomes `""`; with `d` added, `U0` is kept for unrouted
                        // placements.
                        val defaultAdUnit =
                            if (hasNoMissingPlacements && !hasNoPlacementAdUnits) null else interstitialAdUnit
                        // The first flag reports whether any per-placement routes exist. The
                        // second reports whether some allowed placement has no listed route and
                        // still needs the default.
                        AdUnitsConfig(
                            !hasNoPlacementAdUnits,
                            !hasNoMissingPlacements,
                            defaultAdUnit ?: "",
                            placementsToAdUnits
                        )
                    }
                }
                // Interstitials stay enabled with no default unit as long as the placement config
                // reports itself enabled.
                val isInterstitialEnabled = Strings.hasValue(interstitialAdUnit) || adUnitsConfig.isEnabled
                val interstitialConfig = MainAdUnitConfig(
                    isInterstitialEnabled,
                    interstitialAdUnit ?: "",
                    interstitialAdUnits?.interstitialParams ?: emptyMap(),
                    adUnitsConfig
                )

                val rewardedAdUnits = configData?.networks?.main?.adUnits
                val rewardedAdUnit = rewardedAdUnits?.rewardedAdUnit
                val rewardedParams = rewardedAdUnits?.rewardedParams
                val isRewardedEnabled = Strings.hasValue(rewardedAdUnit)
                // Rewarded ads never use per-placement routing: a value in the rewarded unit alone
                // enables them.
                val rewardedConfig = MainAdUnitConfig(
                    isRewardedEnabled,
                    rewardedAdUnit ?: "",
                    rewardedParams ?: emptyMap(),
                    AdUnitsConfig.EMPTY
                )

                val bannerNetworkConfig = configParser.bannerExtraMapper.map(configData)
                val interstitialNetworkConfig = configParser.interstitialExtraMapper.map(configData)
                val rewardedNetworkConfig = configParser.rewardedExtraMapper.map(configData)
                val networkAdUnits = configData?.networks?.main?.adUnits
                // Custom params set directly on the main network take precedence over those nested
                // in its ad units.
                val customParams = configData?.networks?.main?.customParams
                    ?: networkAdUnits?.customParams
                    ?: emptyMap()

                // The main mediator counts as enabled when any of its three formats is enabled.
                // Each format's network list is parsed separately. Test mode reads `false` when
                // absent.
                mainMediatorConfig = MainMediatorConfigImpl(
                    bannerConfig.isEnabled || isInterstitialEnabled || isRewardedEnabled,
                    bannerConfig,
                    interstitialConfig,
                    rewardedConfig,
                    customParams,
                    MediationUtils.parseNetworks(networkAdUnits?.bannerNetworks),
                    MediationUtils.parseNetworks(networkAdUnits?.interstitialNetworks),
                    MediationUtils.parseNetworks(networkAdUnits?.rewardedNetworks),
                    ConfigValues.asBoolean(false, configData?.networks?.main?.testMode),
                    bannerNetworkConfig,
                    interstitialNetworkConfig,
                    rewardedNetworkConfig
                )
                // The rules resolver runs in both branches; only the boolean passed to it differs.
                // Here the main config, not the rules, drives every later section.
                adRules = ruleResolver.map(configData, true)
                mediationManager = mainMediatorConfig
            }

            // Alternative mediator: the main mediator is replaced by a disabled config, and the
            // rules config itself becomes the `mediationManager` that the later sections read
            // from.
            MediatorType.Alternative -> {
                adRules = ruleResolver.map(configData, false)
                mainMediatorConfig = DisabledMainMediatorConfig()
                mediationManager = adRules
            }
        }

        // The AdMob section uses the mappers of `placementResolver`. The native part is checked
        // against the mediator's banner config.
        val adMobConfig = placementResolver.run {
            val bannerAdConfig = bannerMapper.map(configData, mediationManager.bannerConfig)
            val nativeMediatorConfig = mediationManager.bannerConfig
            val nativeFloors = MediationUtils.toTreeMap(nativeMapper.floors(configData))
            val style = configData?.networks?.adMob?.nativeAd?.style
            // A missing or unrecognised style key falls back to `ICON`.
            val nativeAdStyle = NativeAdStyle.values().firstOrNull { it.key == style } ?: NativeAdStyle.ICON
            val isNativeFlagEnabled = ConfigValues.asBoolean(true, configData?.networks?.adMob?.nativeAd?.enabled)
            // This computed flag is stored separately from the raw remote flag above. Only the
            // computed one feeds the AdMob enabled flag below.
            val isNativeEnabled = nativeMapper.isEnabled(configData, nativeMediatorConfig, nativeFloors)
            val nativeFloor = PriceFloorMapper.map(
                configData,
                configData?.networks?.adMob?.nativeAd,
                AdType.BANNER
            )
            val adMobNativeConfig = AdMobNativeConfig(
                nativeFloors,
                isNativeEnabled,
                nativeFloor,
                nativeAdStyle,
                isNativeFlagEnabled,
                BiddingExtrasMapper.map(configData)
            )
            val interstitialAdConfig = interstitialMapper.map(configData, mediationManager.interstitialConfig)
            val rewardedAdConfig = rewardedMapper.map(configData, mediationManager.rewardedConfig)

            // AdMob counts as enabled when any of banner, native, interstitial or rewarded is
            // enabled.
            AdMobConfig(
                bannerAdConfig.isEnabled || isNativeEnabled || interstitialAdConfig.isEnabled ||
                    rewardedAdConfig.isEnabled,
                bannerAdConfig,
                adMobNativeConfig,
                interstitialAdConfig,
                rewardedAdConfig
            )
        }
        val biddingConfig = interstitialSettings.run {
            val biddingDto = configData?.networks?.bidding
            val biddingType = mediationManager.mediatorType
            val bannerSlotMapper: AdSlotMapper
            val interstitialSlotMapper: AdSlotMapper
            val rewardedSlotMapper: AdSlotMapper
            // The slot mappers depend on the `mediationManager`'s type. Only the alternative
            // mappers take a numeric constructor argument.
            when (biddingType) {
                MediatorType.Main -> {
                    bannerSlotMapper = MainBannerSlotMapper()
                    interstitialSlotMapper = MainInterstitialSlotMapper()
                    rewardedSlotMapper = MainRewardedSlotMapper()
                }

                MediatorType.Alternative -> {
                    bannerSlotMapper = AlternativeBannerSlotMapper(800)
                    interstitialSlotMapper = AlternativeInterstitialSlotMapper(1300)
                    rewardedSlotMapper = AlternativeRewardedSlotMapper(1300)
                }
            }
            val bannerBidMapper: AdTypeBidMapper = BannerBidMapper(AdType.BANNER)
            val interstitialBidMapper: AdTypeBidMapper = InterstitialBidMapper(AdType.INTERSTITIAL)
            val bannerSlot = bannerSlotMapper.map(configData)
            val interstitialSlot = interstitialSlotMapper.map(configData)
            val rewardedSlot = rewardedSlotMapper.map(configData)
            val bannerBid = bannerBidMapper.map(configData, mediationManager.bannerConfig)
            val interstitialBid = interstitialBidMapper.map(configData, mediationManager.interstitialConfig)
            // Extra bidding params fall back to an empty map when absent.
            val params = configData?.networks?.bidding?.settings?.params ?: emptyMap()
            val extras = BiddingExtrasMapper.map(configData)
            val appId = biddingDto?.appId ?: ""
            // Six parts can enable bidding, but an empty app id disables it no matter what: appId
            // `""` with every slot enabled still yields a disabled config.
            val hasEnabledAd = bannerSlot.isEnabled || interstitialSlot.isEnabled || rewardedSlot.isEnabled ||
                bannerBid.isEnabled || interstitialBid.isEnabled || extras.isEnabled

            BiddingConfig(
                appId.isNotEmpty() && hasEnabledAd,
                appId,
                biddingType,
                bannerSlot,
                interstitialSlot,
                rewardedSlot,
                bannerBid,
                interstitialBid,
                params,
                extras
            )
        }
        // All three native formats are mapped against the matching configs of the
        // `mediationManager`. The section is enabled when any of them is.
        val nativeConfig = nativeSettings.run {
            val bannerNative = bannerMapper.map(configData, mediationManager.bannerConfig)
            val interstitialNative = interstitialMapper.map(configData, mediationManager.interstitialConfig)
            val rewardedNative = rewardedMapper.map(configData, mediationManager.rewardedConfig)

            NativeConfig(
                bannerNative.isEnabled || interstitialNative.isEnabled || rewardedNative.isEnabled,
                bannerNative,
                interstitialNative,
                rewardedNative
            )
        }
        val cmpSettings = videoSettings.run {
            // Turned off while the alternative mediator itself serves the ads
            val isAlternativeMediator =
                mediationManager.mediatorType == MediatorType.Alternative && mediationManager.isEnabled
            val adSlot = configData?.networks?.video?.adSlot ?: ""
            // An empty ad slot also disables video. The disabled config holds three empty format
            // configs, each with an empty floor map and a zero price floor.
            if (adSlot.isEmpty() || isAlternativeMediator) {
                VideoConfig(
                    false,
                    adSlot,
                    VideoAdConfig(TreeMap(), PriceFloor(0.0, 0), false),
                    VideoAdConfig(TreeMap(), PriceFloor(0.0, 0), false),
                    VideoAdConfig(TreeMap(), PriceFloor(0.0, 0), false)
                )
            } else {
                // The mappers run only when a slot is set and the alternative mediator is not
                // active.
                val bannerAd = bannerMapper.map(configData, mediationManager.bannerConfig)
                val interstitialAd = interstitialMapper.map(configData, mediationManager.interstitialConfig)
                val rewardedAd = rewardedMapper.map(configData, mediationManager.rewardedConfig)

                VideoConfig(
                    interstitialAd.isEnabled || rewardedAd.isEnabled || bannerAd.isEnabled,
                    adSlot,
                    bannerAd,
                    interstitialAd,
                    rewardedAd
                )
            }
        }
        // Needs a non-empty app key and at least one enabled format. Test mode reads `false` when
        // absent.
        val rewardNotifySettings = rewardedSettings.run {
            val appKey = configData?.networks?.rewarded?.appKey ?: ""
            val testMode = ConfigValues.asBoolean(false, configData?.networks?.rewarded?.testMode)
            val bannerAd = bannerMapper.map(configData, mediationManager.bannerConfig)
            val interstitialAd = interstitialMapper.map(configData, mediationManager.interstitialConfig)
            val rewardedAd = rewardedMapper.map(configData, mediationManager.rewardedConfig)

            RewardedNetworkConfig(
                appKey.isNotEmpty() && (bannerAd.isEnabled || interstitialAd.isEnabled || rewardedAd.isEnabled),
                appKey,
                bannerAd,
                interstitialAd,
                rewardedAd,
                testMode
            )
        }
        // Built directly from the app-open flag. Unlike most sections, it ignores the
        // `mediationManager`.
        val nonRefresh = ConfigValues.asBoolean(false, configData?.networks?.appOpen?.enabled)
            .let {
                NonRefreshConfig(it)
            }
        // Only banner and interstitial are mapped here. The app key must be non-empty for the
        // section to be enabled.
        val nonRefreshMrec = mrecSettings.run {
            val appKey = configData?.networks?.mrec?.appKey ?: ""
            val bannerAd = bannerMapper.map(configData, mediationManager.bannerConfig)
            val interstitialAd = interstitialMapper.map(configData, mediationManager.interstitialConfig)

            MrecConfig(
                appKey.isNotEmpty() && (bannerAd.isEnabled || interstitialAd.isEnabled),
                appKey,
                bannerAd,
                interstitialAd
            )
        }
        // No app key is required: any one enabled format enables the section.
        val fullscreenCustomSlots = nativeAdSettings.run {
            val bannerAd = bannerMapper.map(configData, mediationManager.bannerConfig)
            val interstitialAd = interstitialMapper.map(configData, mediationManager.interstitialConfig)
            val rewardedAd = rewardedMapper.map(configData, mediationManager.rewardedConfig)

            NativeAdNetworkConfig(
                bannerAd.isEnabled || interstitialAd.isEnabled || rewardedAd.isEnabled,
                bannerAd,
                interstitialAd,
                rewardedAd
            )
        }
        // The same rule as the sections above: a non-empty app key plus any enabled format.
        val scheduledRefresh = scheduleSettings.run {
            val appKey = configData?.networks?.schedule?.appKey ?: ""
            val bannerAd = bannerMapper.map(configData, mediationManager.bannerConfig)
            val interstitialAd = interstitialMapper.map(configData, mediationManager.interstitialConfig)
            val rewardedAd = rewardedMapper.map(configData, mediationManager.rewardedConfig)

            ScheduleConfig(
                (bannerAd.isEnabled || interstitialAd.isEnabled || rewardedAd.isEnabled) && appKey.isNotEmpty(),
                appKey,
                bannerAd,
                interstitialAd,
                rewardedAd
            )
        }
        // The third format uses `additionalMapper`, fed with the interstitial config rather than
        // the rewarded one.
        val adValidation = validationSettings.run {
            val appKey = configData?.networks?.validation?.appKey ?: ""
            val bannerAd = bannerMapper.map(configData, mediationManager.bannerConfig)
            val interstitialAd = interstitialMapper.map(configData, mediationManager.interstitialConfig)
            val additionalAd = additionalMapper.map(configData, mediationManager.interstitialConfig)

            ValidationConfig(
                appKey.isNotEmpty() && (bannerAd.isEnabled || interstitialAd.isEnabled || additionalAd.isEnabled),
                appKey,
                bannerAd,
                interstitialAd,
                additionalAd
            )
        }
        // No app key is involved: the section is enabled by any of its three formats.
        val adQualityCenterConfig = adQualitySettings.run {
            val interstitialAd = interstitialMapper.map(configData, mediationManager.interstitialConfig)
            val rewardedAd = rewardedMapper.map(configData, mediationManager.rewardedConfig)
            val bannerAd = bannerMapper.map(configData, mediationManager.bannerConfig)

            AdQualityConfig(
                interstitialAd.isEnabled || rewardedAd.isEnabled || bannerAd.isEnabled,
                bannerAd,
                interstitialAd,
                rewardedAd
            )
        }
        // Enabled only with a non-empty app key and at least one enabled format.
        val consentCenterConfig = consentSettings.run {
            val appKey = configData?.networks?.consent?.appKey ?: ""
            val bannerAd = bannerMapper.map(configData, mediationManager.bannerConfig)
            val interstitialAd = interstitialMapper.map(configData, mediationManager.interstitialConfig)
            val rewardedAd = rewardedMapper.map(configData, mediationManager.rewardedConfig)

            ConsentConfig(
                appKey.isNotEmpty() && (bannerAd.isEnabled || interstitialAd.isEnabled || rewardedAd.isEnabled),
                appKey,
                bannerAd,
                interstitialAd,
                rewardedAd
            )
        }
        // Built from `networks.bid.enabled` alone, with `true` passed to `asBoolean`.
        val appOpenConfig = ConfigValues.asBoolean(true, configData?.networks?.bid?.enabled)
            .let {
                AppOpenConfig(it)
            }

        // Keys every network config by its network name. If two configs share a name,
        // `associateBy` keeps the later one. The AdMob config is then also stored under the AdMob
        // native name, replacing any entry already there. `nonRefresh` is not in this map.
        val nativeFallbackSlot = listOf<NetworkConfig>(
            adMobConfig,
            biddingConfig,
            nativeConfig,
            scheduledRefresh,
            cmpSettings,
            rewardNotifySettings,
            nonRefreshMrec,
            fullscreenCustomSlots,
            adValidation,
            adQualityCenterConfig,
            consentCenterConfig,
            appOpenConfig
        )
            .associateBy { it.adNetwork.networkName }
            .plus(AdNetwork.AdMobNative.networkName to adMobConfig)
        // Both loaders take the keyed network configs and the `mediationManager`, so every section
        // above must be finished before this point.
        val interstitialLoader = placementLoader.map(
            configData,
            nativeFallbackSlot,
            mediationManager
        )
        val rewardedLoader = rewardSettings.map(
            configData,
            nativeFallbackSlot,
            mediationManager
        )
        // Suspend data is mapped first. Its signal config drives the integration mapping, and its
        // ad-type config feeds the refresh data mapper.
        val rewardedUnlockTimeout =
            fetchSettings.suspendDataMapper.map(
                configData,
                mediationManager
            ).let { unlockTimeout ->
                val rewardedDto = configData?.rewarded
                val integration = IntegrationMapper.map(
                    rewardedDto?.integration,
                    unlockTimeout.signalConfig.isEnabled
                )

                val fetchData = fetchSettings.refreshDataMapper.map(
                    configData,
                    nativeFallbackSlot,
                    unlockTimeout.adTypeConfig
                )

                // Empty placement names are removed. A list such as `[""]` therefore leaves no
                // placements and disables the rewarded settings.
                val rewardedSlots = rewardedDto?.placements
                    ?.filter { it.isNotEmpty() }
                    ?.toSet()
                    ?: emptySet()
                // All three must hold: the rewarded flag, at least one placement, and either the
                // suspend data or the refresh data reporting itself enabled.
                val isEnabled = ConfigValues.asBoolean(true, rewardedDto?.enabled)
                    .and(rewardedSlots.isNotEmpty())
                        && (unlockTimeout.isEnabled || fetchData.isEnabled)

                // Falls back to the defaults unless every configured timeout passes the minimum check
                val timeouts = (
                    rewardedDto?.timeouts
                        ?.takeIf { it.isNotEmpty() && it.all { timeout -> ConfigValues.isAtLeast(timeout, 2L) } }
                        ?: DefaultTimeouts.values
                    ).map {
                        // Timeouts are taken as seconds and stored in milliseconds, so `[5, 10]`
                        // becomes `[5000, 10000]`. One failing entry replaces the whole list with
                        // the defaults.
                        TimeUnit.SECONDS.toMillis(it)
                    }

                // The remaining flags read `true` for signal use and `false` for the late-timeout
                // retry when absent. The request limit passes through `ConfigValues.coerce`.
                RewardedSettingsConfig(
                    isEnabled,
                    ConfigValues.asBoolean(true, rewardedDto?.withSignal),
                    timeouts,
                    rewardedSlots,
                    ConfigValues.asBoolean(false, rewardedDto?.withSignalLateTimeoutRetry),
                    unlockTimeout,
                    fetchData,
                    ConfigValues.orDefault(rewardedDto?.signalTimeout, 200),
                    integration,
                    ConfigValues.coerce(rewardedDto?.maxRequests, 0, false, 86400, 0, 10)
                )
            }

        // The refresh interval passes through `ConfigValues.coerce`, and the refresh network list
        // is parsed with the same helper as the mediator's network lists.
        val refreshFrequency = refreshSettings.run {
            val refreshDto = configData?.refresh
            RefreshConfig(
                ConfigValues.coerce(refreshDto?.interval, 30, false, null, 30, 14),
                MediationUtils.parseNetworks(refreshDto?.networks)
            )
        }
        // A missing flag stays null, and so does any value `toBooleanOrNull` cannot read, so
        // `FrequencyConfig` can receive null.
        val frequencyCapping = frequencySettings.run {
            FrequencyConfig(
                configData?.frequency?.enabled
                    ?.let { alwaysOn ->
                        ConfigValues.toBooleanOrNull(alwaysOn)
                    }
            )
        }

        // The enabled flag and the type are the ones decided at the top, so a disabled config
        // still carries the default mediator type.
        return AdsConfigImpl(
            isEnabled,
            type,
            mainMediatorConfig,
            adRules,
            adMobConfig,
            biddingConfig,
            nativeConfig,
            cmpSettings,
            rewardNotifySettings,
            nonRefresh,
            nonRefreshMrec,
            fullscreenCustomSlots,
            scheduledRefresh,
            adValidation,
            adQualityCenterConfig,
            consentCenterConfig,
            appOpenConfig,
            interstitialLoader,
            rewardedLoader,
            rewardedUnlockTimeout,
            refreshFrequency,
            frequencyCapping
        )
    }

}
