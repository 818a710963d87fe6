package com.lorrafen.ads.unity

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import com.lorrafen.ads.AdsProvider
import com.lorrafen.ads.controller.banner.config.ShowStrategyConfigImpl
import com.lorrafen.ads.controller.banner.config.StartStrategyConfigImpl
import com.lorrafen.ads.controller.banner.config.StopStrategyConfigImpl
import com.lorrafen.ads.controller.banner.controller.strategy.ShowStrategyControllerImpl
import com.lorrafen.ads.controller.gamedata.GameDataControllerImpl
import com.lorrafen.ads.settings.SettingsImpl
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.activity.ActivityTrackerImpl
import com.lorrafen.lifecycle.session.SessionTrackerImpl
import com.lorrafen.modules.CoreStart
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.utils.CalendarProviderImpl
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The ads calls as Unity calls them on AdsPlugin, from the game's own start (BrainGameApplication
 * creates the SDK through AdsHolder). The SDK is a process-wide singleton, so the tests run in
 * name order: the first one lets it start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AdsTestApplication::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AdsPluginTest {

    private val start = run {
        // The SDK's activity tracker follows the Application it started with; each later test's
        // Application is handed to it, as a process keeps one Application.
        if (started++ > 0) {
            (Lifecycle.getInstance().activityTracker as ActivityTrackerImpl).register(RuntimeEnvironment.getApplication())
        }
        CoreStart()
    }

    companion object {
        private var started = 0
    }

    @After
    fun stop() {
        start.stop()
    }

    private fun messages(method: String): List<String> = synchronized(start.unity) {
        start.unity.filter { it.startsWith("$method ") }.map { JSONObject(it.substringAfter(' ')).optString("state") }
    }

    /** Whether a banner is shown in a banner-high container on the game's screen. */
    private fun bannerOnScreen(): Boolean {
        val content = start.activity.findViewById<ViewGroup>(android.R.id.content)!!
        return (0 until content.childCount).map { content.getChildAt(it) }
            .filter { it is ViewGroup && it.layoutParams.height == AdsPlugin.GetBannerHeight() }
            .any { container -> (0 until (container as ViewGroup).childCount).any { container.getChildAt(it).isShown } }
    }

    /** Whether the last ads status Unity got has [key] set. */
    private fun status(key: String): Boolean =
        start.lastMessage("EAAdsStatusChanged")?.let { JSONObject(it).optBoolean(key) } == true

    @Test
    fun a_adsInitStartsTheSdkOnceConsentIsGivenAndTellsUnity() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.lorrafen.ads.SETTINGS", Context.MODE_PRIVATE)
        // The last session ended in a crash, and an ANR was recorded a minute ago.
        prefs.edit().putBoolean("session_interrupted", true)
            .putLong("last_anr_timestamp", System.currentTimeMillis() - 60_000).commit()

        // Params that do not parse are logged; the init goes on, and ends once consent is given.
        AdsPlugin.AdsInit("{logs")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, start.lastMessage("EASdkInitialized"))

        // A returning user, whose consent check was passed on an earlier run.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.lorrafen.consent.CONSENT_SETTINGS_V2", Context.MODE_PRIVATE)
            .edit().putBoolean("consent_isInitialCheckPassed", true).commit()
        CoreStart.await { start.lastMessage("EASdkInitialized") != null }
        CoreStart.await { start.lastMessage("EAAdsStatusChanged") != null }
    }

    @Test
    fun b_bannerShowsInTheGameAndHides() {
        AdsPlugin.EnableBanner()
        AdsPlugin.ShowBanner("level", "bottom", 0)
        CoreStart.await { status("banner_enabled") && bannerOnScreen() }
        assertTrue(AdsPlugin.GetBannerHeight() > 0)
        assertEquals(20, AdsPlugin.GetBannerHeight(20))
        AdsPlugin.HideBanner()
        CoreStart.await { !bannerOnScreen() }
        AdsPlugin.DisableBanner()
        CoreStart.await { !status("banner_enabled") }
    }

    @Test
    fun c_interstitialLoadsShowsAndReportsToUnity() {
        AdsPlugin.EnableInterstitial()
        CoreStart.await { AdsPlugin.IsInterstitialCached("level_complete") }
        assertTrue(AdsPlugin.IsInterstitialReady("level_complete"))
        CoreStart.await { messages("EAInterstitialStateChanged").contains("cached") }

        assertTrue(AdsPlugin.ShowInterstitial("level_complete"))
        CoreStart.await { messages("EAInterstitialStateChanged").contains("closed") }
        assertEquals(listOf("shown", "clicked", "closed"), messages("EAInterstitialStateChanged").dropWhile { it != "shown" }.distinct().take(3))
        // A placement the config does not name is not shown.
        assertFalse(AdsPlugin.ShowInterstitial("shop"))
        AdsPlugin.DisableInterstitial()
    }

    @Test
    fun d_rewardedShowsAndRewards() {
        AdsPlugin.EnableRewarded()
        CoreStart.await { AdsPlugin.IsRewardedCached("hint") }
        assertTrue(AdsPlugin.ShowRewarded("hint"))
        CoreStart.await { messages("EARewardedStateChanged").contains("closed") }
        assertTrue(messages("EARewardedStateChanged").contains("completed"))
        AdsPlugin.DisableRewarded()
    }

    @Test
    fun e_smallCallsReachTheSdk() {
        AdsPlugin.SetAppScreen("main_menu")
        AdsPlugin.SetLevelAttempt(3)
        AdsPlugin.TrackUserAction()
        AdsPlugin.UpdateInterDelay()
        AdsPlugin.ShowMaxMediationDebugger()
        AdsPlugin.EnableBanner()
        AdsPlugin.EnableInterstitial()
        CoreStart.await { status("banner_enabled") && status("interstitial_enabled") }
        // Removing ads turns the banner and the interstitial off.
        AdsPlugin.SetRemoveAdsPurchased(true)
        CoreStart.await { !status("banner_enabled") && !status("interstitial_enabled") }
        assertEquals(3, AdsProvider.instance().levelAttempt)
    }

    @Test
    fun f_lastCrashAndAnrIntervals() {
        // The crash of the last session was reported when the SDK started, the ANR a minute before.
        assertTrue(AdsPlugin.GetLastCrashTimeInterval() in 0..30)
        assertTrue(AdsPlugin.GetLastAnrTimeInterval() >= 60)
    }

    @Test
    fun g_bannerSessionTimeLimitOpensAgainInANewSession() {
        // Sessions of this test's game screen alone (the earlier tests' screens are still started).
        val app = RuntimeEnvironment.getApplication()
        val sessions = SessionTrackerImpl(app, ActivityTrackerImpl().apply { register(app) })
        start.launcher.pause().stop().restart().resume()
        // A banner show strategy that stops banners after 1 s of session, started 5 s in.
        var now = System.currentTimeMillis()
        val strategy = ShowStrategyControllerImpl(
            sessions,
            ShowStrategyConfigImpl(StopStrategyConfigImpl(1, null, null, null), StartStrategyConfigImpl(null, null, null)),
            GameDataControllerImpl(SettingsImpl(app)),
            object : CalendarProvider by CalendarProviderImpl() {
                override fun nowTimestamp() = now
            }
        )
        val results = mutableListOf<String>()
        now += 5_000
        strategy.start(onAllowed = { results += "allowed" }, onLimited = { results += it })
        assertEquals(listOf("stop_session_time"), results)

        // The user leaves the game for longer than the session timeout and comes back: a new session.
        start.launcher.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        start.launcher.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("stop_session_time", "allowed"), results)
        strategy.stop()
    }
}
