/*
 * Checks, under Robolectric, that a web campaign and a playable one from the server's promo list
 * are cached and then shown. The web campaign closes at once. The playable's close button only
 * works after its countdown has paid the reward. setUp edits a copy of the server data before
 * CoreStart starts the server on it. open() and dialog() pick up the screen that each show call
 * started and the web dialog inside it.
 */
package com.lorrafen.lanvitec

import android.content.Context
import android.os.Looper
import android.view.View
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.lorrafen.lanvitec.ui.BaseWebViewDialog
import com.lorrafen.lanvitec.ui.LanviTecActivity
import com.lorrafen.lanvitec.ui.LanviTecHtmlCampaignDialog
import com.lorrafen.modules.CoreStart
import com.lorrafen.modules.CoreTestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The web and playable campaigns: their pages are cached, then each opens in its web screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CoreTestApplication::class, shadows = [PageLoadingWebView::class])
class LanviTecHtmlCampaignTest {

    private lateinit var start: CoreStart

    @Before
    fun setUp() {
        // The second session, when the main list's web campaign is due. The server's main list
        // holds the web campaign of another game alone, due from this session on.
        RuntimeEnvironment.getApplication().getSharedPreferences("KVJ5VpNVXuKEA2pL", Context.MODE_PRIVATE)
            .edit().putInt("wemkePJ82HMtV4dE", 1).commit()
        // The edits go to a temporary copy, so the stubs/server/data folder that other tests read
        // stays untouched.
        val data = Files.createTempDirectory("server-data")
        File("stubs/server/data").copyRecursively(data.toFile())
        val promoFile = data.resolve("promo.json").toFile()
        val promo = JsonParser.parseString(promoFile.readText()).asJsonObject
        val main = promo.getAsJsonObject("main")
        // single() fails unless exactly one campaign has this id.
        val web = main.getAsJsonArray("campaigns").map { it.asJsonObject }.single { it["id"].asString == "word_game_web" }
        web.addProperty("start", 2)
        // The main list is replaced by an array that holds only the edited web campaign.
        main.add("campaigns", JsonArray().apply { add(web) })
        promoFile.writeText(promo.toString())
        // Passing the folder makes the server answer from the edited copy instead of the default
        // data.
        start = CoreStart(data)
    }

    @After
    fun tearDown() {
        start.stop()
    }

    @Test
    fun webAndPlayableCampaignsOpenInTheirScreensAndThePlayableRewardsAfterItsTimer() {
        // Copy-on-write lists let callbacks add entries while await reads the lists on the test
        // thread.
        val states = CopyOnWriteArrayList<Int>()
        val rewardedStates = CopyOnWriteArrayList<Int>()
        LanviTec.getInstance().asLanviTecObservable().subscribe { states.add(it) }
        LanviTec.getInstance().asLanviTecRewardedObservable().subscribe { rewardedStates.add(it) }
        // The campaign's state file sits in a folder named after its id under the cache directory.
        // Its presence shows the page was cached.
        val webCache = File(RuntimeEnvironment.getApplication().cacheDir, "modules-lanvitec/word_game_web/state.json")
        // Both must hold before showing, because the test then shows the web campaign and then the
        // rewarded playable.
        CoreStart.await { LanviTec.getInstance().isRewardedReadyToShow() && webCache.exists() }

        // The web campaign: its screen reports the impression, and the close button closes it.
        assertTrue(LanviTec.getInstance().show(start.activity))
        var screen = open()
        val web = dialog(screen)
        // Only the path after the server's base URL is compared, since the port is chosen when the
        // server starts.
        assertEquals("/promo/page/word_game_web", shadowOf(web.webView).lastLoadedUrl.substringAfter(start.server.baseUrl()))
        CoreStart.await { states == listOf(LanviTecCallback.SHOWN) && web.buttonClose.visibility == View.VISIBLE }
        web.buttonClose.performClick()
        CoreStart.await { states == listOf(LanviTecCallback.SHOWN, LanviTecCallback.CLOSED) }
        assertTrue(screen.get().isFinishing)
        // The first screen is driven through its remaining lifecycle before the playable's screen
        // is built.
        screen.pause().stop().destroy()

        // The playable: the close button turns up once its timer has run, with the reward.
        assertTrue(LanviTec.getInstance().showRewarded(start.activity))
        screen = open()
        val playable = dialog(screen)
        CoreStart.await { rewardedStates == listOf(LanviTecCallback.SHOWN) }
        playable.buttonClose.performClick()
        // A click before the timer has run adds no callback.
        assertEquals(listOf(LanviTecCallback.SHOWN), rewardedStates)
        // Each pass moves the main looper's clock on by one second, for at most 120 s. The loop
        // stops as soon as the reward arrives.
        for (second in 0 until 120) {
            if (LanviTecCallback.REWARD in rewardedStates) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals(listOf(LanviTecCallback.SHOWN, LanviTecCallback.REWARD), rewardedStates)
        // The countdown has run down: no seconds and no ring left.
        assertEquals(0L, playable.buttonClose.seconds)
        assertEquals(0, playable.buttonClose.progress)
        playable.buttonClose.performClick()
        // The second click, after the reward, closes the screen.
        CoreStart.await { rewardedStates == listOf(LanviTecCallback.SHOWN, LanviTecCallback.REWARD, LanviTecCallback.CLOSED) }
        assertTrue(screen.get().isFinishing)
    }

    /**
     * Reads the intent that show started from the launcher activity, which also removes it from
     * the queue. It then checks the target class and builds that activity with setup, taking it to
     * resumed.
     */
    private fun open(): ActivityController<LanviTecActivity> {
        val intent = shadowOf(start.activity).nextStartedActivity
        assertEquals(LanviTecActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LanviTecActivity::class.java, intent).setup()
    }

    /**
     * Waits until the campaign dialog's view exists, then requires it to be the activity's only
     * fragment.
     */
    private fun dialog(screen: ActivityController<LanviTecActivity>): BaseWebViewDialog<*> {
        CoreStart.await { screen.get().supportFragmentManager.fragments.any { it is LanviTecHtmlCampaignDialog && it.view != null } }
        return screen.get().supportFragmentManager.fragments.single() as BaseWebViewDialog<*>
    }
}
