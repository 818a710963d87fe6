package com.lorrafen.ads.safety

import android.content.Context
import android.view.ViewGroup
import android.view.Window
import com.google.android.gms.ads.AdActivity
import com.lorrafen.ads.interstitialServedBy
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.lorrafen.ads.unity.AdsPlugin
import com.lorrafen.ads.unity.AdsTestApplication
import com.lorrafen.modules.CoreStart
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The safety checks on an ad shown through AdsPlugin: the ad network's screen is wrapped by the
 * safety layer, with the trackers the server's config enables.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AdsTestApplication::class)
class AdScreenSafetyTest {

    @Test
    fun anInterstitialShownThroughAdsPluginHasItsAdScreenWrapped() {
        // The server's config with the interstitial served by the AdMob post-bid alone.
        val data = interstitialServedBy("admob")

        val start = CoreStart(data)
        try {
            // A returning user, whose consent check was passed on an earlier run.
            RuntimeEnvironment.getApplication().getSharedPreferences("com.lorrafen.consent.CONSENT_SETTINGS_V2", Context.MODE_PRIVATE)
                .edit().putBoolean("consent_isInitialCheckPassed", true).commit()
            AdsPlugin.AdsInit("{}")
            CoreStart.await { start.lastMessage("EASdkInitialized") != null }
            AdsPlugin.EnableInterstitial()
            CoreStart.await { AdsPlugin.IsInterstitialCached("level_complete") }
            assertTrue(AdsPlugin.ShowInterstitial("level_complete"))

            // AdMob's ad screen opens, and the safety layer wraps its content.
            CoreStart.await { shadowOf(start.activity).peekNextStartedActivity() != null }
            val screen = Robolectric.buildActivity(AdActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
            val content = screen.get().findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)!!
            CoreStart.await { content.getChildAt(0) is AdWrapFrameLayout }

            // Closing the screen closes the ad.
            screen.get().finish()
            screen.pause().stop().destroy()
            val states = {
                synchronized(start.unity) {
                    start.unity.filter { it.startsWith("EAInterstitialStateChanged ") }
                        .map { JSONObject(it.substringAfter(' ')).optString("state") }
                }
            }
            CoreStart.await { states().contains("closed") }
            // (AdMob's post-bid interstitial maps no click.)
            assertEquals(listOf("shown", "closed"), states().dropWhile { it != "shown" }.distinct().take(2))
        } finally {
            start.stop()
            data.toFile().deleteRecursively()
        }
    }
}
