/*
 * Builds the safety component by hand with one interstitial controller whose showing ad is set
 * directly, then opens a plain Activity under AdMob's ad activity class name and checks what the
 * safety layer does to it. The wrapper has to be the content view's first child as soon as the
 * screen is resumed. Events reach the test through the analytics consumer and are collected under
 * a lock, because the polling helpers read the list while it may be added to. The steps run in
 * this order: wrap, broken-render report, ignored-tap report, then the added close button
 * finishing the screen.
 */
package com.lorrafen.ads.safety

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.explorestack.iab.vast.view.CircleCountdownView
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.analytics.ImpressionIdImpl
import com.lorrafen.ads.controller.AdControllerInfoProvider
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.lorrafen.ads.safety.adtracker.brokenrender.config.BrokenRenderConfigImpl
import com.lorrafen.ads.safety.adtracker.clickthroughignored.config.ClickThroughIgnoredConfigImpl
import com.lorrafen.ads.safety.adtracker.closeclickignored.config.CloseClickIgnoredConfigImpl
import com.lorrafen.ads.safety.config.SafetyConfigImpl
import com.lorrafen.ads.safety.di.SafetyComponent
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.modules.CoreTestApplication
import com.lorrafen.rx.Option
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The safety checks on a shown full-screen ad, as AdsManagerComponent creates them: the ad
 * network's screen is wrapped while a controller reports its ad as showing; after the show time a
 * single-colour screen is reported as a broken render, and a tap on a close corner that leaves the
 * ad on screen is reported and gets a close button of the SDK's own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CoreTestApplication::class)
class SafetyTest {

    /**
     * Every event the safety component sends; onEvent, event and awaitEvent all lock on this list.
     */
    private val events = mutableListOf<Event>()
    private val analytics = object : AnalyticsEventConsumer {
        override val name = "test"
        override fun onEvent(event: Event) {
            synchronized(events) { events += event }
        }
    }
    /**
     * The network that both enabled trackers list, and the one the shown impression reports.
     */
    private val admob = AdNetwork.fromString("admob")
    /**
     * Read through currentlyShowingAdData on each access, and null until the test sets the
     * impression after the component is created.
     */
    private var showing: ImpressionData? = null
    /**
     * Both streams never emit, so the test exposes the showing ad solely through the
     * currentlyShowingAdData getter.
     */
    private val interstitials = object : AdControllerInfoProvider {
        override val loadStateInfo = Observable.never<com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfo>()
        override val showingAdInfo = Observable.never<Option<ImpressionData>>()
        override val currentlyShowingAdData get() = showing
    }

    @Test
    fun shownInterstitialIsCheckedForBrokenRenderAndIgnoredCloseTaps() {
        // One disabled click-through config, with zero and no networks, serves both ad types.
        val off = ClickThroughIgnoredConfigImpl(false, 0, emptySet())
        // Interstitial close-click tracking is on with 100 and AdMob, and broken render is on with
        // 3_000 and AdMob; every rewarded tracker is off. The broken-render event must still
        // arrive within awaitEvent's ten-second limit.
        SafetyComponent.create(
            SafetyConfigImpl(
                closeClickIgnoredInterstitialConfig = CloseClickIgnoredConfigImpl(true, 100, setOf(admob)),
                closeClickIgnoredRewardedConfig = CloseClickIgnoredConfigImpl(false, 0, emptySet()),
                clickThroughIgnoredInterstitialConfig = off,
                clickThroughIgnoredRewardedConfig = off,
                brokenRenderInterstitialConfig = BrokenRenderConfigImpl(true, 3_000, setOf(admob)),
                brokenRenderRewardedConfig = BrokenRenderConfigImpl(false, 0, emptySet())
            ),
            Lifecycle.asActivityTracker(),
            Lifecycle.asSessionTracker(),
            listOf(interstitials),
            analytics,
            object : AnalyticsInfoProvider {
                // Adds nothing to the event builder, so the event data holds what the trackers
                // set.
                override fun attachToEvent(eventBuilder: Event.Builder) {}
            }
        )
        // Set after the component is created and before the screen opens. Its creative id is the
        // value the broken-render event must carry.
        showing = ImpressionDataImpl(AdType.INTERSTITIAL, ImpressionIdImpl(), 0.0, null, 0, 0, admob, "unit", "creative-7")

        // AdMob's ad screen, showing a single-colour ad.
        val app = RuntimeEnvironment.getApplication()
        // The intent's component names AdMob's ad activity while the instance is a plain Activity,
        // so the screen is matched by that name rather than by its class.
        val screen = Robolectric.buildActivity(
            Activity::class.java,
            Intent().setClassName(app, "com.google.android.gms.ads.AdActivity")
        ).create()
        // A white FrameLayout fills the screen: a single colour, which the broken-render check has
        // to report.
        screen.get().setContentView(FrameLayout(app).apply { setBackgroundColor(Color.WHITE) })
        // visible() attaches the decor view, and the tap coordinates below depend on the wrapper's
        // width.
        screen.start().resume().visible()
        val content = screen.get().findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)!!
        // The cast fails at once, with no waiting, if the wrapper is not yet the content view's
        // first child.
        val wrapper = content.getChildAt(0) as AdWrapFrameLayout

        awaitEvent("ad_broken_render")
        // single fails if more than one broken-render event was sent.
        assertEquals("creative-7", event("ad_broken_render").data.get("creativeId"))

        // A tap on the top right corner, where a close button sits, and the ad stays.
        val x = wrapper.width - 5f
        // Both events share one down time, and the up comes 50 ms later: a short tap 5 px in from
        // the top and right edges.
        val down = SystemClock.uptimeMillis()
        wrapper.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 5f, 0))
        wrapper.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, 5f, 0))
        // The screen is still open after the tap, so the tracker is to report the tap as ignored
        // and add its own close button.
        awaitEvent("ad_close_click_ignored")
        // single fails unless exactly one CircleCountdownView was added to the wrapper.
        val closeButton = (0 until wrapper.childCount).map(wrapper::getChildAt).single { it is CircleCountdownView }

        // The added button finishes the ad screen itself.
        closeButton.performClick()
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        // Destroying the screen has to take the added button off the wrapper again.
        assertFalse((0 until wrapper.childCount).map(wrapper::getChildAt).any { it is CircleCountdownView })
    }

    /**
     * Throws unless exactly one event of that name was collected.
     */
    private fun event(name: String): Event = synchronized(events) { events.single { it.name == name } }

    private fun awaitEvent(name: String) {
        // Polls every 20 ms for up to ten seconds of wall-clock time, idling the main looper after
        // each sleep so the trackers' main-thread work runs. Once time is up, check throws an
        // IllegalStateException that names the event.
        val end = System.currentTimeMillis() + 10_000
        while (synchronized(events) { events.none { it.name == name } }) {
            check(System.currentTimeMillis() < end) { "no $name event" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
