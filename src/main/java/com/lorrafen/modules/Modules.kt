/*
 * Starts the library's modules once, and only in the main process. It first installs a fallback
 * RxJava error handler and starts Firebase, then initializes each module in a fixed order. Finally
 * it passes the Firebase instance ID to Crashlytics as the user ID. The synchronized method and
 * the volatile initialized flag make any later call return early.
 */
package com.lorrafen.modules

import android.content.Context
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.AnalyticsManager
import com.lorrafen.battery.BatteryManager
import com.lorrafen.config.Config
import com.lorrafen.consent2.Consent
import com.lorrafen.lanvitec.LanviTec
import com.lorrafen.identification.Identification
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.modules.log.ModulesLog
import com.lorrafen.rate.RateManager
import com.lorrafen.stability.Stability
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.plugins.RxJavaPlugins

object Modules {

    @Volatile
    private var initialized: Boolean = false

    /**
     * Init Modules. Can be called multiple times, actual initialization works only once.
     *
     * @param context any context.
     */
    @Synchronized
    fun initialize(context: Context) {
        // Calls from other processes return without setting the flag, so every such call checks
        // the process again.
        if (initialized || !MultiProcessApplication.isMainProcess(context)) {
            return
        }

        // A handler is installed only when RxJava is not locked down and has none, so a handler
        // the app already set is kept.
        if (!RxJavaPlugins.isLockdown() && RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler {
                ModulesLog.e(message = it.message.orEmpty(), throwable = it)
            }
        }

        FirebaseApp.initializeApp(context)

        // Modules
        Lifecycle.init(context)
        Identification.init(context)
        Config.init(context)
        AbTestManager.init(context)
        // Needs both Config and AbTestManager to be initialized first, because it reads both
        // instances.
        Config.instance.addServerParamsProvider(AbTestManager.instance.abGroupsProvider)
        Consent.init(context)

        Analytics
            .getInstance()
            .registerConsumer(AnalyticsManager.init(context))

        LanviTec.init(context)
        BatteryManager.init(context)
        Stability.init(context)
        RateManager.init(context)

        //post init
        Identification.instance
            .firebaseInstanceId
            .doOnSuccess {
                FirebaseCrashlytics.getInstance().setUserId(it)
            }
            .subscribe()

        // Set last, so a call that throws before this point leaves the flag false.
        initialized = true
    }
}
