package adjust

/**
 * The "analytics" config's Adjust switches: whether ad revenue goes to Adjust.
 */
data class AdjustConfig(
    val revenueTracking: Boolean
)
