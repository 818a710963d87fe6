/*
 * Wraps one concrete interstitial mediator, picked from the placement's ad network when the proxy
 * is built, and forwards calls to it. Lifecycle queries go through a cast to MediatorLifecycle and
 * fall back to fixed defaults when the wrapped manager does not implement it. Readiness also
 * requires the placement to be enabled. Building a manager starts a main-scope coroutine that
 * waits on the manager's event deferred and then completes swapSignal.
 */
package ads.interstitial.mediation

import android.app.Activity
import com.lorrafen.ads.AdNetworkMediator
import bidding.interstitial.MaxAmazonInterstitial
import bidding.interstitial.TaggedLogger
import mediator.config.MediatorConfig
import fb.MaxAmazonInterstitialAdapter
import j7.MediatorStatus
import app.ads.interstitial.InterstitialAdStrategy
import app.ads.interstitial.LevelPlayAmazonInterstitial
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import la.LevelPlayAmazonAdapter
import coroutine.AppScopes
import v5.AdDependencies

internal class InterstitialMediatorProxy(
    placement: MediatorConfig,
    private val adDependencies: AdDependencies,
    private val dependencies: MediatorDependencies
) : InterstitialMediator, MediatorLifecycle {

    private var placement: MediatorConfig = placement

    /**
     * Completed once, by the coroutine started in createManager. It is declared before
     * currentManager, so it is already initialized when that initializer runs.
     */
    private val swapSignal = CompletableDeferred<Unit>()

    /**
     * Built during construction from the constructor's placement argument, which shadows the
     * property inside this initializer.
     */
    private var currentManager = createManager(placement)

    override fun getStatus(measureTime: Boolean): MediatorStatus {
        // Returns Unknown when the manager does not implement MediatorLifecycle.
        return (currentManager as? MediatorLifecycle)?.getStatus(measureTime)
            ?: MediatorStatus.Unknown
    }

    override fun isLoaded(): Boolean {
        // Reports true, not false, when the manager does not implement MediatorLifecycle, whereas
        // isPaused falls back to false.
        return (currentManager as? MediatorLifecycle)?.isLoaded() ?: true
    }

    override fun isPaused(): Boolean {
        return (currentManager as? MediatorLifecycle)?.isPaused() ?: false
    }

    override fun release() {
        (currentManager as? MediatorLifecycle)?.release()
    }

    override fun observeEvents(): Deferred<Unit> {
        return currentManager.observeEvents()
    }

    override fun isInitialized(): Boolean {
        return currentManager.isInitialized()
    }

    override fun isReady(): Boolean {
        // Short-circuits, so a disabled placement reports not ready without asking the manager.
        return placement.isEnabled && currentManager.isReady()
    }

    override suspend fun show(
        activity: Activity,
        params: InterstitialMediatorParams
    ): InterstitialResult? {

        return currentManager.show(activity, params)
    }

    private fun createManager(
        placement: MediatorConfig
    ): InterstitialMediator {
        val bidListener = dependencies.analyticsLogger
        val revenueMeter = dependencies.adRevenueTracker

        // For Max, builds a MaxAmazonInterstitial whose adapter logs through a TaggedLogger
        // prefixed "[MaxAmazonInter]". For LevelPlay, builds a LevelPlayAmazonInterstitial whose
        // adapter gets the bid requester and an InterstitialAdStrategy tagged
        // "[LevelPlayAmazonInter]".
        val manager = when (placement.mediatorAdNetwork) {
            AdNetworkMediator.Max -> {
                val tagged = TaggedLogger(bidListener, "[MaxAmazonInter]")
                val adapter = MaxAmazonInterstitialAdapter(
                    dispatchers = dependencies.dispatchers,
                    bidListener = tagged,
                    revenueMeter = revenueMeter,
                    reporter = dependencies.impressionTracker,
                    adFormatConfig = dependencies.adFormatConfig,
                    adDependencies = adDependencies,
                    networkConfig = dependencies.networkConfig,
                )

                MaxAmazonInterstitial(adapter = adapter)
            }
            AdNetworkMediator.LevelPlay -> {
                val strategy = InterstitialAdStrategy(bidListener, "[LevelPlayAmazonInter]")

                val adapter = LevelPlayAmazonAdapter(
                    bidRequester = dependencies.bidRequester,
                    sdkAdapter = strategy,
                    revenueMeter = revenueMeter
                )

                LevelPlayAmazonInterstitial(adapter = adapter)
            }
        }

        // Suspends on the main scope until the manager's event deferred completes, while
        // createManager returns the manager without waiting.
        AppScopes.mainScope.launch {
            // Complete the swap signal once the new manager's deferred finishes
            swapSignal.apply {
                // If the deferred fails, await rethrows and swapSignal is left uncompleted.
                val stopEvent = manager.observeEvents().await()
                complete(stopEvent)
            }
        }

        return manager
    }
}
