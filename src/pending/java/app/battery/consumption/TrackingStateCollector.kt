package app.battery.consumption

/**
 * Applies the tracking flag to [BatteryConsumptionTracker].
 * The tracking state of the tracker is only switched on, never back off.
 */
internal class TrackingStateCollector(
    private val tracker: BatteryConsumptionTracker
) {

    var enabled: Boolean = false

    /**
     * Reads enabled into tracker.tracking, then may also raise trackingState's own flag.
     */
    fun update() {
        // Captured before apply, where enabled names the receiver's member if it has one.
        val isEnabled = enabled
        tracker.tracking = isEnabled
        tracker.trackingState?.apply {
            if (!enabled) {
                enabled = isEnabled
            }
        }
    }
}
