/*
 * Drives the one-time start of an ad network SDK from configuration changes. Assigning a different
 * enabled config while state is 0 launches a coroutine. It waits for client activity and the
 * shared init signal, checks the opt-in rules, then calls the subclass's initSdk. Progress is kept
 * in state, and errorRelay publishes the outcome: InitAction completes it on success, and it fails
 * on an opt-in block or a thrown error.
 */
package ads.networkwrapper

import app.activity.ActivityTracker
import adslog.AdsLog
import android.content.Context
import androidx.annotation.CallSuper
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.clientActivityFlow
import app.consent3.ConsentManager
import java.util.Locale
import java.util.logging.Level
import kotlin.properties.Delegates
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import networkconfig.AdNetworkConfig
import app.context.AppContextHolder
import coroutine.AppScopes
import timing.Calendar2

/**
 * Base ad network wrapper.
 *
 *
 * Initialization is called when a network becomes enabled for first time. Later config changes don't start it again.
 *
 */
abstract class BaseAdNetworkWrapper<Config : AdNetworkConfig>(
    adNetwork: AdNetwork,
    initialConfig: Config,
    di: AppContextHolder
) : ConfigProvider<Config> {

    // 0 - idle, 1 - init called, 2 - init started, 3 - initialized, 4 - init failed or disabled
    var state: Int = 0

    /**
     * True only after InitAction sets state to 3; a block or a failure leaves state at 4.
     */
    val isInitialized: Boolean
        get() = state == 3

    val network: AdNetwork = adNetwork

    @Suppress("MemberVisibilityCanBePrivate")
    val logTag: String = "[${adNetwork.networkName.uppercase(Locale.ROOT)}]"
    val context: Context = di.context

    val settings: ConsentManager = di.settings
    val activityTracker: ActivityTracker = di.activityTracker
    val clock: Calendar2 = di.clock
    /**
     * Completes once per wrapper: with Unit on success, or exceptionally when init is blocked or
     * throws.
     */
    val errorRelay: CompletableDeferred<Unit> = CompletableDeferred()

    /**
     * The observer runs only on assignment, so initialConfig alone never starts initialization,
     * and assigning an equal value is ignored.
     */
    override var config: Config by Delegates.observable(initialConfig) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            onConfigUpdated(newValue)
        }
    }

    @CallSuper
    open fun onConfigUpdated(config: Config) {
        // A disabled config leaves state untouched, so a later enabled config can still start
        // init.
        if (!config.isEnabled) {
            return
        }

        // Nothing here sets state back to 0, so later config changes never rerun initialization.
        if (state != 0) {
            return
        }

        // Set before launching, so an update arriving while the coroutine waits sees a non-zero
        // state.
        state = 1
        if (AdsLog.isEnabled) {
            AdsLog.logger.log(Level.INFO, "$logTag initialization called")
        }

        AppScopes.scope.launch {
            runCatching {
                activityTracker.clientActivityFlow().first()
                // Shared by all wrappers; none proceeds until this deferred completes.
                NetworksInitTracker.initSignal.await()
                if (NetworksInitTracker.isOptInRequired(network)) {
                    if (AdsLog.isEnabled) {
                        AdsLog.logger.log(Level.CONFIG, "$logTag init disabled by optIn state")
                    }
                    state = 4
                    errorRelay.completeExceptionally(Exception("$logTag optIn init disabled"))
                    return@launch
                }

                if (AdsLog.isEnabled) {
                    AdsLog.logger.log(Level.INFO, "$logTag initialization started")
                }

                state = 2
                val initTime = clock.currentTimeMillis()
                // The onError callback only records analytics; a thrown exception is handled
                // below.
                runCatching {
                    initSdk(
                        onSuccess = InitAction(this@BaseAdNetworkWrapper, initTime),
                        onError = { issue ->
                            NetworksInitTracker.trackInitFailure(
                                network, initTime, clock.currentTimeMillis(), issue, InitType.ADS_MODULE
                            )
                        }
                    )
                }.onFailure { e ->
                    NetworksInitTracker.trackInitFailure(
                        network, initTime, clock.currentTimeMillis(), e.message ?: "", InitType.ADS_MODULE
                    )
                    // Rethrown so the outer handler sets state 4 and fails errorRelay.
                    throw e
                }
            }.onFailure { e ->
                if (AdsLog.isEnabled) {
                    AdsLog.logger.log(Level.SEVERE, "$logTag initialization error", e)
                }
                state = 4
                errorRelay.completeExceptionally(e)
            }
        }
    }

    @Throws(Exception::class)
    abstract fun initSdk(onError: (String?) -> Unit, onSuccess: () -> Unit)
}
