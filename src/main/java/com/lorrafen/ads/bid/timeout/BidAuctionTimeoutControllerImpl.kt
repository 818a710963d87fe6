package com.lorrafen.ads.bid.timeout

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.config.BidAuctionConfig
import com.lorrafen.ads.bid.log.BidManagerLog

/**
 * Contains logic on how to receive optimal auction timeout based on the previous auction results.
 *
 * Rules:
 * 1) All adapters no fill (CPM = 0) --> switch to default controller
 ***********************************************************************************************
 * 2) We have a winner
 * 2.1) New timeout = winner response time, but not more than controller.maxAdaptiveAuctionTimeoutMillis
 *
 * 3) All adapters bid on time (on current timeout) --> new timeout = max response time
 * 4) Some adapters bid after timeout:
 * 4.1) Check winner
 * 4.2) We don't have a winner:
 *  New timeout = current timeout
 **/
internal class BidAuctionTimeoutControllerImpl(
    private val adType: AdType,
    initialConfig: BidAuctionConfig
) : BidAuctionTimeoutController {

    /**
     * Null means nothing learned yet, so readers fall back to config.auctionTimeoutMillis.
     */
    private var timeoutMillis: Long? = null
    /**
     * Start time of the last accepted auction, used to drop results of older auctions that arrive
     * late.
     */
    private var latestAuctionStartTimestamp: Long? = null

    override var config: BidAuctionConfig = initialConfig
        set(value) {
            field = value
            // When enabled, keep the learned timeout. When disabled, forget it so that re-enabling
            // starts from the default.
            if (value.isAdaptiveAuctionTimeoutEnabled) return

            // Reset to default controller
            timeoutMillis = null
        }

    override val auctionTimeoutMillis: Long
        get() {
            val timeout = if (config.isAdaptiveAuctionTimeoutEnabled) {
                timeoutMillis ?: config.auctionTimeoutMillis
            } else {
                config.auctionTimeoutMillis
            }
            BidManagerLog.v("[AuctionTimeout] $adType auction timeout millis: $timeout")
            return timeout
        }

    override fun onAuctionData(attemptsData: List<BidAuctionTimeoutData>) {
        if (!config.isAdaptiveAuctionTimeoutEnabled) {
            BidManagerLog.v("[AuctionTimeout] Adaptive timeout disabled for $adType, skipped")
            return
        }

        // The first attempt's start time stands for the whole auction. An empty list returns here.
        val currentAuctionStartTimestamp = attemptsData.firstOrNull()?.startTimestamp
        if (currentAuctionStartTimestamp == null) {
            BidManagerLog.e("[AuctionTimeout] Can't process auction data: auction start timestamp missing, skipped")
            return
        }

        // Only strictly older auctions are skipped; an equal start time is processed.
        if (latestAuctionStartTimestamp != null && currentAuctionStartTimestamp < latestAuctionStartTimestamp!!) {
            BidManagerLog.i("[AuctionTimeout] Current auction start timestamp less than latest processed, skipped (current=$currentAuctionStartTimestamp, latest=$latestAuctionStartTimestamp)")
            return
        }

        latestAuctionStartTimestamp = currentAuctionStartTimestamp

        // When nothing bid, the learned timeout becomes the configured default.
        if (attemptsData.isEmpty() || attemptsData.all { it.cpm == 0f }) {
            val defaultTimeout = config.auctionTimeoutMillis
            BidManagerLog.i("[AuctionTimeout] all no fill, switch to default, adType: $adType, timeout: $defaultTimeout")
            timeoutMillis = defaultTimeout
            return
        }

        val currentTimeoutMillis = timeoutMillis ?: config.auctionTimeoutMillis
        // User can change auction (max) timeout anytime
        val maxAuctionTimeoutMillis = config.maxAdaptiveAuctionTimeoutMillis

        // baseCpm is the cpm of the first successful attempt, or 0 if no attempt is marked
        // successful.
        val baseCpm = attemptsData.firstOrNull { it.isSuccessful }?.cpm ?: 0f

        // Find the best bid that came after the current timeout but within the max timeout
        val bestBidInTimeout = attemptsData
            .filter {
                // A bid must arrive strictly after the current timeout, within the max, and beat
                // baseCpm. Example: current 1000, max 3000, base 1.5; bids (1200 ms, 2.0) and
                // (2500 ms, 3.0) set the new timeout to 2500.
                currentTimeoutMillis + 1 <= it.attemptDurationMillis
                        && it.attemptDurationMillis <= maxAuctionTimeoutMillis
                        && it.cpm > baseCpm
            }
            .maxByOrNull { it.cpm }
            ?.attemptDurationMillis

        if (bestBidInTimeout != null) {
            BidManagerLog.i("[AuctionTimeout] timeout winner adapter found, adType: $adType, new timeout: $bestBidInTimeout")
            timeoutMillis = bestBidInTimeout
            return
        }

        // No-fill attempts are ignored when judging timeliness.
        val withBids = attemptsData.filter {
            it.cpm > 0f
        }

        val isAllInTimeout =
            withBids
                .all {
                    it.attemptDurationMillis <= currentTimeoutMillis
                }
        // If every bid arrived in time, the timeout shrinks to the slowest bid. Example: bids at
        // 300 and 800 ms under a 1000 ms timeout set it to 800.
        if (isAllInTimeout) {
            val maxTimeout = withBids
                .maxByOrNull { it.attemptDurationMillis }
                ?.attemptDurationMillis

            if (maxTimeout != null) {
                BidManagerLog.i("[AuctionTimeout] all adapters with bid finished in time, adType: $adType, timeout: $maxTimeout")
                timeoutMillis = maxTimeout
                return
            }
        }

        // Reached when a bid arrived late but none qualified above; the timeout stays as it is.
        BidManagerLog.i("[AuctionTimeout] no changes, timeout = ${timeoutMillis ?: config.auctionTimeoutMillis}")
    }
}
