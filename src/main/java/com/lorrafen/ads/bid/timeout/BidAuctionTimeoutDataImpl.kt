/*
 * Immutable bid attempt record plus a mutable builder that collects values as an attempt
 * progresses and snapshots them with build(); fields never set stay zero or false.
 */
package com.lorrafen.ads.bid.timeout

internal data class BidAuctionTimeoutDataImpl(
    override val cpm: Float,
    override val startTimestamp: Long,
    override val attemptDurationMillis: Long,
    override val isSuccessful: Boolean,
) : BidAuctionTimeoutData {

    class Builder {

        var cpm: Float = 0f
        var startTimestamp: Long = 0L
        var attemptDurationMillis: Long = 0L
        var isSuccessful: Boolean = false

        fun withCpm(cpm: Float) = apply {
            this.cpm = cpm
        }

        fun withStartTimestamp(timestamp: Long) = apply {
            this.startTimestamp = timestamp
        }

        /**
         * Duration is computed from the start time at call time, so withStartTimestamp must come
         * first; e.g. start 1000, end 1800 gives 800.
         */
        fun setEndTimestamp(timestamp: Long) = apply {
            attemptDurationMillis = timestamp - startTimestamp
        }

        fun withSuccessful(isSuccessful: Boolean) = apply {
            this.isSuccessful = isSuccessful
        }

        fun build(): BidAuctionTimeoutData =
            BidAuctionTimeoutDataImpl(
                cpm = cpm,
                startTimestamp = startTimestamp,
                attemptDurationMillis = attemptDurationMillis,
                isSuccessful = isSuccessful
            )
    }
}
