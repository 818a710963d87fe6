/*
 * Checks the ads config from two sides. End to end, ConfigPlugin.ConfigInit fetches a config and
 * AdsConfigManagerImpl then reads it from Config.getInstance(). At unit level, JSON goes through
 * AdsConfigDeserializer into an AdsConfigDto, and AdsConfigMapper turns that into the config
 * model. The end-to-end tests are ordered by time: one waits for an EConfigUpdated message before
 * building the manager, and the other reads the manager before and after its own delayed config
 * emits. The parse helper registers the same deserializer for every mapper test.
 */
package com.lorrafen.ads.config

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.AdsConfigMapper
import com.lorrafen.config.Config
import com.lorrafen.config.ConfigApi
import com.lorrafen.config.unity.ConfigPlugin
import com.lorrafen.modules.CoreStart
import com.lorrafen.modules.CoreTestApplication
import com.lorrafen.web.ServerParamsProvider
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * The ads config as AdsManager makes it (AdsConfigManagerImpl over the config module): the stand-in
 * server's config turns each format on with its mediator and post-bid networks, and a config that
 * disables ads leaves every format off.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = CoreTestApplication::class)
class AdsConfigTest {

    @Test
    fun serverConfigEnablesEachFormatWithItsWaterfall() {
        // start is stopped in the finally block, so a failing assertion still runs stop().
        val start = CoreStart()
        try {
            ConfigPlugin.ConfigInit()
            // CoreStart.await polls this condition, and the manager below is only built once an
            // EConfigUpdated message has been recorded.
            CoreStart.await { start.lastMessage("EConfigUpdated") != null }

            val config = AdsConfigManagerImpl(Config.getInstance()).getConfig()

            assertTrue(config.isEnabled)
            // Each pair is a format and a placement it must list, so the same four checks run for
            // banner, interstitial and rewarded.
            listOf(
                config.bannerConfig to "level",
                config.interstitialConfig to "level_complete",
                config.rewardedConfig to "hint"
            ).forEach { (format, placement) ->
                assertTrue(format.isEnabled)
                assertTrue(format.hasPlacement(placement))
                assertTrue(format.mediatorConfig.isEnabled)
                assertTrue(format.dalvaVelConfig.isEnabled)
            }
            assertTrue(config.nativeAdConfig.isEnabled)
            assertTrue(config.openAdConfig.isEnabled)
            // Prices are read as CPM: the 2.0 interstitial floor is 0.002 per impression.
            assertEquals(0.002, config.interstitialConfig.dalvaVelConfig.minPrice, 1e-9)
            // The per-network configs are asked by format and provider: adMobConfig for
            // INTERSTITIAL and unityConfig for REWARDED, both with provider DALVAVEL.
            assertTrue(config.adMobConfig.isEnabled(AdType.INTERSTITIAL, AdProvider.DALVAVEL))
            assertTrue(config.unityConfig.isEnabled(AdType.REWARDED, AdProvider.DALVAVEL))
        } finally {
            start.stop()
        }
    }

    @Test
    fun aFirstConfigLaterThanTheStartupWaitIsStillApplied() {
        // The config comes 1.5 s after start, past the one-second wait.
        val lateConfig = object : ConfigApi {
            // Only this stream emits: one value 1.5 s after subscription, parsed by Gson with the
            // caller's deserializer registered for the requested type, so the JSON is read with
            // the manager's own deserializer.
            override fun <T : Any> asConfigObservable(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T> =
                Observable.timer(1_500, TimeUnit.MILLISECONDS).map {
                    GsonBuilder().registerTypeAdapter(type, jsonDeserializer).create()
                        .fromJson<T>("""{"ads": {"interstitial": {"placements": ["level_complete"]}}}""", type)
                }
            // The other streams never emit and the setters do nothing, so the timer above is the
            // only source of config.
            override fun <T : Any> asLanviTecConfigObservable(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T> = Observable.never()
            override val configUpdatedObservable: Observable<Unit> = Observable.never()
            @Deprecated("")
            override fun saveConfig(config: String) = Unit
            override fun addServerParamsProvider(provider: ServerParamsProvider) = Unit
            override val isUpdatedOnSession: Boolean = false
        }

        val manager = AdsConfigManagerImpl(lateConfig)
        // Right after construction no config has arrived yet, so the interstitial has no
        // level_complete placement.
        assertFalse(manager.getConfig().interstitialConfig.hasPlacement("level_complete"))
        // One second alone is shorter than the 1.5 s timer; the assertion below passes only if
        // this sleep and the time spent before it together carry past 1.5 s.
        Thread.sleep(1_000)
        assertTrue(manager.getConfig().interstitialConfig.hasPlacement("level_complete"))
    }

    /** Reads an ads config as the config manager does. */
    private fun parse(json: String): AdsConfigDto = GsonBuilder()
        .registerTypeAdapter(AdsConfigDto::class.java, AdsConfigDeserializer())
        .create()
        .fromJson(json, AdsConfigDto::class.java)

    @Test
    fun disabledAdsLeaveEveryFormatOff() {
        // enabled is 0 while an interstitial placement and a network mediator ad unit are both
        // set, so the top-level flag has to win over both.
        val dto = parse(
            """{"ads": {"enabled": 0, "interstitial": {"placements": ["level_complete"]},
                   "networks": {"mopub": {"mediator": {"inter_adunit": "inter"}}}}}"""
        )

        val config = AdsConfigMapper().map(dto)

        assertFalse(config.isEnabled)
        assertFalse(config.interstitialConfig.isEnabled)
        // Even the network's interstitial mediator config, whose ad unit is present, comes out
        // disabled.
        assertFalse(config.moPubConfig.interMediatorConfig.isEnabled)
    }

    @Test
    fun eachImpressionAverageIsReadForItsOwnFormat() {
        // The two keys differ only by banner_, and each must land in its own field: 20 for
        // interstitials and 300 for banners, not one value in both.
        val dto = parse(
            """{"ads": {"analytics_events": {"ad_fire_avg_impression_7d": 20,
                   "ad_fire_avg_banner_impression_7d": 300}}}"""
        )

        val config = AdsConfigMapper().map(dto).analyticsConfig

        assertEquals(20, config.averageInterImpressionCount7d)
        assertEquals(300, config.averageBannerImpressionCount7d)
    }
}
