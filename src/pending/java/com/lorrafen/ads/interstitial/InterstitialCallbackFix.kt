package com.lorrafen.ads.interstitial

import android.util.Pair
import com.lorrafen.ads.AdLog
import com.lorrafen.ads.AdNetworkUtils
import com.lorrafen.ads.LogTag
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

//delay in seconds for waiting interstitial callback - valid for activity visibility wrapped callbacks
private const val NOT_SHOWN_DELAY_SEC = 3

//delay in seconds for waiting interstitial callback - valid for ad lifecycle wrapped callbacks
private const val CALLBACK_DELAY_SEC = 2L

/**
 * Controller that tries to fix incorrect interstitial callbacks
 */
internal abstract class InterstitialCallbackFix<I : Interstitial>(
    private val interstitialCallback: Observable<Int>
) {

    /**
     * Each subscription is nulled after dispose, so disable() and disableNotShown() can run more
     * than once.
     */
    private var notShownDisposable: Disposable? = null
    private var interstitialCallbackDisposable: Disposable? = null
    private var callbackDisposable: Disposable? = null

    /**
     * Enable callback fix
     *
     * Fixes the state of the emitted interstitials when an expected callback does not arrive in time.
     * @param elements - Observable of interstitials to check
     */
    fun enable(elements: Observable<I>) {
        AdLog.d(LogTag.INTER, "Enable callback fix")

        // Two independent checks: one waits on activity visibility, the other on ad lifecycle
        // states.
        enableNotShownListener(elements)
        enableCallbackFix(elements)

        //listen to interstitial callbacks and disable the fix
        interstitialCallbackDisposable = interstitialCallback
            .doOnNext {
                when (it) {
                    // Callback 2 stops only the not-shown check; the lifecycle check keeps running
                    // until callback 5.
                    2 -> {
                        //disable the not shown check only
                        disableNotShown()
                    }
                    5 -> {
                        //disable the whole fix
                        disable()
                    }
                }
            }.subscribe()
    }

    private fun disableNotShown() {
        notShownDisposable?.dispose()
        notShownDisposable = null
    }

    fun disable() {
        AdLog.d(LogTag.INTER, "Disable callback fix")

        disableNotShown()

        callbackDisposable?.dispose()
        callbackDisposable = null
        interstitialCallbackDisposable?.dispose()
        interstitialCallbackDisposable = null
    }

    /**
     * take(1) means only the first tracker emission arms the check. Every show-requested
     * interstitial emitted after it is reported as state 100.
     */
    private fun enableNotShownListener(elements: Observable<I>) {
        //subscribe to interstitial waiting callback
        //and if callback timeout occurred - fix state if interstitial exists
        notShownDisposable = AdNetworkUtils.getClientActivityTracker(NOT_SHOWN_DELAY_SEC)
            .take(1)
            .flatMap { elements }
            .filter { it.isShowRequested() }
            .doOnNext { logAndReportFixState(it, 100) }
            .subscribe()
    }

    private fun enableCallbackFix(elements: Observable<I>) {
        //waiting for an interstitial callback and state timeout
        //if callback timeout occurred - fix state if interstitial exists
        callbackDisposable = AdNetworkUtils.getAdLifecycleTracker()
            .switchMap { Observable.just(it).delay(CALLBACK_DELAY_SEC, TimeUnit.SECONDS) }
            .observeOn(AndroidSchedulers.mainThread())
            .concatMap { state -> elements.map { interstitial -> Pair(interstitial, state) } }
            .filter {
                val interstitial = it.first
                val state = it.second

                // A state counts as missed only if the interstitial is still in the earlier stage:
                // requested after 101, still showing after 102. Any other state never triggers a
                // fix.
                when (state) {
                    101 -> interstitial.isShowRequested()
                    102 -> interstitial.isShowing()
                    else -> false
                }
            }
            .doOnNext {
                logAndReportFixState(it.first, it.second)
            }
            .subscribe()
    }

    //inform custom controller that state timeout occurred
    private fun logAndReportFixState(interstitial: I, state: Int) {
        val stateName = when (state) {
            101 -> "SHOWN"
            102 -> "CLOSED"
            100 -> "NOT SHOWN"
            else -> "NotImplemented"
        }

        AdLog.i(LogTag.INTER, "Fix state: $stateName")

        fixInterstitialState(interstitial, state)
    }

    //fix interstitial state in custom network controller
    abstract fun fixInterstitialState(interstitial: I, state: Int)
}
