/*
 * Picks the active refresh-rate entry from a strategy list by how many banners have loaded since
 * the last session stop. Precache and show-time queries are answered from that entry. Each loaded
 * banner raises the count, a STOPPED session state resets it to zero, and assigning a new list
 * picks the entry again.
 */
package com.lorrafen.ads.controller.banner.controller

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.controller.banner.config.BannerRefreshRate
import com.lorrafen.ads.controller.banner.log.BannerLog
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker

private const val TAG = "[RefreshRate]"

class RefreshRateController(
    strategy: List<BannerRefreshRate>,
    sessionTracker: SessionTracker
) {

    var strategy = strategy
        set(value) {
            field = value
            updateCurrentStrategy()
        }

    /**
     * Starts at the first entry; first() throws if the strategy list is empty.
     */
    private var currentStrategy: BannerRefreshRate = this.strategy.first()

    init {
        // Resets the load barrier when a session emits state 104
        sessionTracker.asObservable()
            .flatMap { it.asObservable() }
            .filter { it == SessionState.STOPPED }
            .subscribe { resetBarrier() }
    }

    private fun setCurrentStrategy(value: BannerRefreshRate) {
        if (currentStrategy == value) return
        currentStrategy = value
        BannerLog.v("$TAG strategy changed to: $value")
    }

    private var bannerLoadCount: Int = 0
        set(value) {
            field = value
            updateCurrentStrategy()
        }

    fun onBannerLoaded() {
        bannerLoadCount++
        BannerLog.d("$TAG barrier count increased: $bannerLoadCount")
    }

    private fun resetBarrier() {
        BannerLog.d("$TAG reset barrier")
        bannerLoadCount = 0
    }

    /**
     * Takes the last entry whose switchBarrier is at most the load count, which assumes the list
     * is ordered by barrier. For example, barriers 0 and 3 with a count of 4 pick the second
     * entry. last() throws if no entry qualifies.
     */
    private fun updateCurrentStrategy() {
        val current = strategy
            .last { it.switchBarrier <= bannerLoadCount }
        setCurrentStrategy(current)
    }

    fun getPrecacheTimeoutMillis(): Long {
        return currentStrategy.precacheTimeLoadMillis.also {
            BannerLog.v("$TAG PrecacheTimeoutMillis: $it")
        }
    }

    fun getTimeShowMillis(network: AdNetwork?): Long {
        return currentStrategy.getTimeShowMillis(network).also {
            BannerLog.v("$TAG TimeShowMillis: $it")
        }
    }
}
