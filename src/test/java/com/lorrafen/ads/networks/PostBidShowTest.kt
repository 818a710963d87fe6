package com.lorrafen.ads.networks

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorrafen.ads.interstitialServedBy
import com.lorrafen.ads.unity.AdsPlugin
import com.lorrafen.ads.unity.AdsTestApplication
import com.lorrafen.modules.CoreStart
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A show through AdsPlugin of an ad that a post-bid network adapter loaded, through that network's
 * SDK stand-in and back to Unity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AdsTestApplication::class)
class PostBidShowTest {

    @Test
    fun anInterstitialOnlyMiterixServesShowsThroughTheFyberSdkAndTellsUnity() {
        // The server's config with the interstitial served by the Miterix post-bid alone.
        val data = interstitialServedBy("dt_exchange")

        val start = CoreStart(data)
        try {
            val app = RuntimeEnvironment.getApplication()
            // A returning user, whose consent check was passed on an earlier run.
            app.getSharedPreferences("com.lorrafen.consent.CONSENT_SETTINGS_V2", Context.MODE_PRIVATE)
                .edit().putBoolean("consent_isInitialCheckPassed", true).commit()
            AdsPlugin.AdsInit("{}")
            CoreStart.await { start.lastMessage("EASdkInitialized") != null }

            AdsPlugin.EnableInterstitial()
            CoreStart.await { AdsPlugin.IsInterstitialCached("level_complete") }
            assertTrue(AdsPlugin.ShowInterstitial("level_complete"))
            val states = {
                synchronized(start.unity) {
                    start.unity.filter { it.startsWith("EAInterstitialStateChanged ") }
                        .map { JSONObject(it.substringAfter(' ')).optString("state") }
                }
            }
            CoreStart.await { states().contains("closed") }
            assertEquals(listOf("shown", "clicked", "closed"), states().dropWhile { it != "shown" }.distinct().take(3))
            val impression = FirebaseAnalytics.getInstance(app).events.last { it.name == "ad_interstitial_impression" }
            assertEquals("dt_exchange_dalvavel", impression.params.getString("networkName"))
        } finally {
            start.stop()
            data.toFile().deleteRecursively()
        }
    }
}
