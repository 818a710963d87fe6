/*
 * Holds the data of one bid attempt, filled in step by step on Builder; build() checks the issue
 * and duration, then returns an immutable BidAttemptDataImpl.
 */
package com.lorrafen.ads.bid.analytics

import com.lorrafen.ads.bid.log.BidManagerLog

internal data class BidAttemptDataImpl(
    override val adGroupName: String,
    override val adUnitName: String,
    override val cpm: Float,
    override val startTimestamp: Long,
    override val attemptDurationMillis: Long,
    override val isSuccessful: Boolean,
    override val issue: String?
) : BidAttemptData {

    class Builder {

        private var adGroupName: String = ""
        private var adUnitName: String = ""
        private var cpm: Float = 0f
        private var startTimestamp: Long = 0
        private var attemptDurationMillis: Long = DEFAULT_ATTEMPT_DURATION_MILLIS
        var isSuccessful: Boolean = false
            private set
        var issue: String? = null
            private set

        fun setAdGroupName(value: String) = apply { adGroupName = value }

        fun setAdUnitName(value: String) = apply { adUnitName = value }

        fun setCpm(value: Float) = apply { cpm = value }

        fun setStartTimestamp(value: Long) = apply { startTimestamp = value }

        /**
         * The duration is taken from the start timestamp already set, so setStartTimestamp must be
         * called first; for example, start 1000 and end 1250 give 250.
         */
        fun setEndTimestamp(value: Long) =
            apply { attemptDurationMillis = value - startTimestamp }

        fun setSuccessful(value: Boolean) = apply { isSuccessful = value }

        fun setIssue(value: String) = apply { issue = value }

        fun build(): BidAttemptData {
            // An empty issue still counts as an issue for hasIssue(), so the value is kept and
            // only a warning is logged.
            if (issue == "") {
                BidManagerLog.w("BidAttemptData issue is empty (if there is no issue, should be null)")
            }

            // A negative duration, such as an end before the start, is clamped to zero.
            if (attemptDurationMillis < 0) {
                attemptDurationMillis = 0
            }

            return BidAttemptDataImpl(
                adGroupName = adGroupName,
                adUnitName = adUnitName,
                cpm = cpm,
                startTimestamp = startTimestamp,
                attemptDurationMillis = attemptDurationMillis,
                isSuccessful = isSuccessful,
                issue = issue
            )
        }
    }
}
