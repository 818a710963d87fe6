package com.lorrafen.ads.bid.analytics

/**
 * Describes bidding attempt
 */
interface BidAttemptData {

    /**
     * Adgroup name
     */
    val adGroupName: String

    /**
     * Ad unit name
     */
    val adUnitName: String

    /**
     * CPM value (0 if no available price)
     */
    val cpm: Float

    /**
     * Attempt start timestamp in millis
     */
    val startTimestamp: Long

    /**
     * Attempt duration in millis
     */
    val attemptDurationMillis: Long

    /**
     * If bidding was success
     */
    val isSuccessful: Boolean

    /**
     * Description if there is an issue preventing attempt from successful execution
     */
    val issue: String?

    /**
     * True if there is an issue preventing attempt from successful execution
     */
    fun hasIssue(): Boolean {
        // Only null means no issue; an empty string still counts as one, which is why the builder
        // warns about it.
        return issue != null
    }
}
