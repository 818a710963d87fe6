package com.lorrafen.ads.config

import com.google.gson.GsonBuilder
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.AdsConfigMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/**
 * The remote config's "ads" object, read as AdsConfigManagerImpl reads it (AdsConfigDeserializer,
 * then AdsConfigMapper): the stand-in server's config turns each format on with its mediator and
 * post-bid networks, and a config that disables ads leaves every format off.
 */
class AdsConfigMapperTest {

    private fun map(json: String): AdsConfig = AdsConfigMapper().map(
        GsonBuilder()
            .registerTypeAdapter(AdsConfigDto::class.java, AdsConfigDeserializer())
            .create()
            .fromJson(json, AdsConfigDto::class.java)
    )

    @Test
    fun standInServerConfigEnablesEachFormatWithItsWaterfall() {
        val config = map(File("stubs/server/data/config.json").readText())

        assertTrue(config.isEnabled)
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
        assertTrue(config.adMobConfig.isEnabled(AdType.INTERSTITIAL, AdProvider.DALVAVEL))
        assertTrue(config.unityConfig.isEnabled(AdType.REWARDED, AdProvider.DALVAVEL))
    }

    @Test
    fun disabledAdsLeaveEveryFormatOff() {
        val config = map(
            """{"ads": {"enabled": 0, "interstitial": {"placements": ["level_complete"]},
               "networks": {"mopub": {"mediator": {"inter_adunit": "inter"}}}}}"""
        )

        assertFalse(config.isEnabled)
        assertFalse(config.interstitialConfig.isEnabled)
        assertFalse(config.moPubConfig.interMediatorConfig.isEnabled)
    }
}
