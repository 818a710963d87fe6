/*
 * Keeps a persisted limit-ad-tracking flag in step with the advertising info from
 * IdentificationApi. On construction it refreshes once, then refreshes again each time the
 * application tracker reports FOREGROUND. Each refresh reads adInfoActual and writes its
 * isLimitAdTrackingEnabled into the preference, which also feeds isLatEnabledObservable. Reads go
 * straight to the preference, so the last stored value, or false before any write, is returned
 * while a refresh is pending.
 */
package com.lorrafen.consent2.lat

import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.identification.IdentificationApi
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.atomic.AtomicBoolean

internal class LatProviderImpl(
    applicationTracker: ApplicationTracker,
    settings: LatSettings,
    private val identification: IdentificationApi
) : LatProvider {

    /**
     * Guards refresh so that only one adInfoActual request runs at a time; it is cleared on both
     * success and error.
     */
    private val isRefreshInProgress = AtomicBoolean(false)

    private val isLatEnabledPreference: Preference<Boolean> = settings.isLatEnabled()
    override var isLatEnabled: Boolean
        get() = isLatEnabledPreference.get()
        private set(value) {
            isLatEnabledPreference.set(value)
        }

    /**
     * Emits the stored value and each later change, with repeated equal values dropped.
     */
    override val isLatEnabledObservable: Observable<Boolean> = isLatEnabledPreference.asObservable().distinctUntilChanged()

    init {
        // The initial refresh runs when this chain is subscribed, before the foreground stream is
        // subscribed.
        Completable.fromAction { refresh() }
            .andThen(
                applicationTracker
                    .asObservable(false)
                    .filter { state -> state == ApplicationState.FOREGROUND } // application entered foreground
            )
            .subscribeBy(
                onNext = {
                    refresh()
                }
            )
    }

    private fun refresh() {
        // Only the caller that flips the flag from false to true starts a request; overlapping
        // foreground events are logged and dropped.
        if (isRefreshInProgress.compareAndSet(false, true)) {
            ConsentLog.v("[LatProvider] refresh started")
            identification
                .adInfoActual
                .map { it.isLimitAdTrackingEnabled }
                .subscribeBy(
                    onSuccess = { isLatEnabledResult ->
                        ConsentLog.d("[LatProvider] LAT updated, isEnabled=$isLatEnabledResult")
                        isLatEnabled = isLatEnabledResult
                        isRefreshInProgress.set(false)
                    },
                    onError = { e ->
                        ConsentLog.w("[LatProvider] Error on LAT refresh: ${e.message}")
                        isRefreshInProgress.set(false)
                    }
                )
        } else {
            ConsentLog.v("[LatProvider] Refresh already in progress, skipped")
        }
    }
}
