/*
 * Holds one immutable ETS config, plus a builder that collects values through chained setters and
 * then corrects out-of-range ones in build. As a data class it has value equality, so
 * distinctUntilChanged treats two configs with equal fields as the same.
 */
package com.lorrafen.analytics.ets.config

internal data class EtsConfigImpl(
    override val isEnabled: Boolean,
    override val eventLifetimeDays: Int,
    override val batchTimeThresholdSeconds: Long,
    override val batchThresholdCount: Int,
    override val isGeneralParamsSendingEnabled: Boolean
) : EtsConfig {

    /**
     * Starts disabled, with a 20-day lifetime, a 60-second threshold and a 50-event threshold,
     * general params sent.
     */
    class Builder {
        private var isEnabled: Boolean = false
        private var eventLifetimeDays: Int = 20
        private var batchTimeThresholdSeconds: Long = 60L
        private var batchThresholdCount: Int = 50
        private var isGeneralParamsSendingEnabled: Boolean = true

        fun setEnabled(isEnabled: Boolean): Builder {
            this.isEnabled = isEnabled
            return this
        }

        fun setEventLifetimeDays(eventLifetimeDays: Int): Builder {
            this.eventLifetimeDays = eventLifetimeDays
            return this
        }

        fun setBatchTimeThresholdSeconds(batchTimeThresholdSeconds: Long): Builder {
            this.batchTimeThresholdSeconds = batchTimeThresholdSeconds
            return this
        }

        fun setBatchThresholdCount(batchThresholdCount: Int): Builder {
            this.batchThresholdCount = batchThresholdCount
            return this
        }

        fun setGeneralParamsSendingEnabled(isGeneralParamsSendingEnabled: Boolean): Builder {
            this.isGeneralParamsSendingEnabled = isGeneralParamsSendingEnabled
            return this
        }

        /**
         * build writes corrected values back into the builder's fields, so a later build on the
         * same builder starts from them; there are no upper limits, and the two flags are never
         * altered.
         */
        fun build(): EtsConfig {
            // Out-of-range values fall back to the defaults
            when {
                // A lifetime of zero or less becomes 20; any positive value stays.
                eventLifetimeDays <= 0 -> eventLifetimeDays = 20
            }
            when {
                // A count below 25 resets to 50, not to the minimum: 10 becomes 50, while 25 and
                // above are kept.
                batchThresholdCount < 25 -> batchThresholdCount =
                    50
            }
            when {
                // Likewise, 29 seconds becomes 60 and 30 is kept.
                batchTimeThresholdSeconds < 30L ->
                    batchTimeThresholdSeconds = 60L
            }

            return EtsConfigImpl(
                isEnabled = isEnabled,
                eventLifetimeDays = eventLifetimeDays,
                batchTimeThresholdSeconds = batchTimeThresholdSeconds,
                batchThresholdCount = batchThresholdCount,
                isGeneralParamsSendingEnabled = isGeneralParamsSendingEnabled
            )
        }
    }
}
