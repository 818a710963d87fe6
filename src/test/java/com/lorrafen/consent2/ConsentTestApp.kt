package com.lorrafen.consent2

import com.google.android.gms.common.PlayServicesStandIn
import com.google.firebase.FirebaseApp
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.config.Config
import com.lorrafen.identification.Identification
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.activity.ActivityTrackerImpl
import com.lorrafen.unity.UnityPlugin
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.StandInServer

/**
 * Starts the SDK modules the consent module stands on, as Modules.initialize does, against the
 * stand-in server. The modules are singletons that outlive one Robolectric test, so later tests
 * hand the activity tracker the test's new application.
 */
internal object ConsentTestApp {

    const val AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d"

    val server: StandInServer = StandInServer().start(0)

    /** What the SDK sent to Unity through UnityMessage, as "method message". */
    val unityMessages = mutableListOf<String>()

    fun start(): Consent {
        val app = RuntimeEnvironment.getApplication()
        // Other tests may have pointed the SDK at their own server meanwhile.
        System.setProperty(StandInServer.PROPERTY, server.baseUrl())
        // Robolectric's network has no validated Internet; the SDK only calls out on one that has.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        UnityPlugin.RegisterMessageHandler { method, message -> unityMessages.add("$method $message") }
        if (runCatching { Consent.getInstance() }.isFailure) {
            // The device has Google Play services, so the advertising id is known.
            PlayServicesStandIn.install(app, AD_ID)
            FirebaseApp.initializeApp(app)
            Lifecycle.init(app)
            Identification.init(app)
            Config.init(app)
            AbTestManager.init(app)
            Consent.init(app)
        } else {
            (Lifecycle.getInstance().activityTracker as ActivityTrackerImpl).register(app)
        }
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
