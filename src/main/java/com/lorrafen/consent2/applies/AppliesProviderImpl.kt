/*
 * Keeps the region and GDPR vendor list version in preferences and refreshes them from the server
 * whenever a session starts, or when requestRegion is called. Every refresh goes through
 * refresh(), which lets only one load run at a time by way of the shared RefreshState. A
 * successful load writes the source, the region and the version to preferences. Readers and the
 * exposed observables then see the new values through those preferences.
 */
package com.lorrafen.consent2.applies

import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.consent2.utils.RefreshState
import com.lorrafen.lifecycle.session.Session
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy

internal class AppliesProviderImpl(
        sessionTracker: SessionTracker,
        settings: AppliesSettings,
        private val requestManager: AppliesRequestManager,
) : AppliesProvider {

    /**
     * Shared by refresh() and requestRegion(): it decides whether a load may start and signals
     * when one finishes.
     */
    private val refreshState: RefreshState = RefreshState()

    private val regionPreference: Preference<Region> = settings.region
    private val regionSourcePreference: Preference<RegionSource> = settings.regionSource
    private val serverGdprVendorListVersionPreference: Preference<Int> = settings.serverGdprVendorListVersion

    /**
     * distinctUntilChanged drops repeated writes of the same region, such as a server refresh
     * returning the region already stored.
     */
    override val regionObservable: Observable<Region> = regionPreference
        .asObservable()
        .distinctUntilChanged()

    init {
        // Flattens every session's state stream and triggers a refresh each time any session
        // reaches STARTED.
        sessionTracker.asObservable()
            .flatMap(Session::asObservable)
            .filter { it == SessionState.STARTED }
            .subscribeBy(onNext = { refresh() })
    }

    override var region: Region
        get() = regionPreference.get()
        set(value) {
            // The source is set before the region, so anything reacting to the region change
            // already reads MANUAL.
            regionSourcePreference.set(RegionSource.MANUAL)
            regionPreference.set(value)
        }

    override val regionSource: RegionSource
        get() = regionSourcePreference.get()

    override val serverGdprVendorListVersionObservable: Observable<Int>
        get() = serverGdprVendorListVersionPreference.asObservable()

    override val serverGdprVersionListVersion: Int
        get() = serverGdprVendorListVersionPreference.get()

    /**
     * Starts a refresh, or joins the one already running, then waits for the finish signal and
     * reads the stored region. If the load failed, the region that was stored before is returned.
     */
    override fun requestRegion(): Single<Region> = Single.fromCallable { refresh() }
            .flatMap { refreshState.getRefreshFinishedSingle() }
            .flatMap { Single.just(regionPreference.get()) }

    private fun refresh() {
        // If startRefresh returns false, a load is already under way, and this call adds nothing.
        if (refreshState.startRefresh()) {
            ConsentLog.v("$TAG refresh started")

            // onRefreshFinished runs on both the error and the success branch. A caller of
            // requestRegion waiting for the finish signal is therefore not tied to the load
            // succeeding.
            requestManager.loadApplies()
                    .subscribeBy(
                        onError = {
                            ConsentLog.v("$TAG Error on Applies refresh: ${it.message}")
                            refreshState.onRefreshFinished()
                        },
                        onSuccess = { data ->
                            ConsentLog.d("$TAG Applies data updated, data=${data}")
                            regionSourcePreference.set(RegionSource.SERVER)
                            regionPreference.set(data.region)
                            serverGdprVendorListVersionPreference.set(data.gdprVendorListVersion)
                            refreshState.onRefreshFinished()
                        }
                    )
        } else {
            ConsentLog.v("$TAG Refresh already in progress, skipped")
        }
    }

}
