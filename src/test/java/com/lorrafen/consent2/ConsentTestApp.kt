package com.lorrafen.consent2

import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.activity.ActivityTrackerImpl
import com.lorrafen.modules.CoreStart
import com.lorrafen.unity.UnityPlugin
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/**
 * Points the consent module, which the test Application's Modules.initialize started, at the
 * stand-in server. The modules are singletons that outlive one Robolectric test, so each test
 * hands the activity tracker the test's new application.
 */
internal object ConsentTestApp {

    const val AD_ID = CoreStart.AD_ID

    val server: StandInServer = StandInServer().start(0)

    /** What the SDK sent to Unity through UnityMessage, as "method message". */
    val unityMessages = mutableListOf<String>()

    fun start(): Consent {
        val app = RuntimeEnvironment.getApplication()
        // Other tests may have pointed the SDK at their own server meanwhile.
        System.setProperty(StandInServer.PROPERTY, server.baseUrl())
        UnityPlugin.RegisterMessageHandler { method, message -> unityMessages.add("$method $message") }
        // The test Application (CoreTestApplication) put the device online with Play services and
        // started the modules; each test hands the activity tracker its new application.
        (Lifecycle.getInstance().activityTracker as ActivityTrackerImpl).register(app)
        return Consent.getInstance()
    }

    /** Runs the main looper until [done] holds; the SDK's network and timers run on other threads. */
    fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** The views with [id] under [root], in drawing order (the front-most last). */
    fun <T : View> views(root: View, id: Int): List<T> = buildList {
        fun visit(view: View) {
            @Suppress("UNCHECKED_CAST")
            if (view.id == id) add(view as T)
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        visit(root)
    }
}
