package stability

internal class CrashHandlerEvent(
    private val tracker: StabilityTrackerImpl
) {

    // State codes: 100 resumes the ANR adapter, 101 pauses it
    suspend operator fun invoke(eventType: Int) {
        // Any code other than 100 or 101 leaves the adapter unchanged.
        when (eventType) {
            100 -> {
                tracker.anrAdapter.resume()
            }
            101 -> {
                tracker.anrAdapter.pause()
            }
        }
    }
}
