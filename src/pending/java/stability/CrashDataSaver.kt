/*
 * Saves crash tracking state as JSON under "crash_data", the key read back at startup recovery, or
 * clears crash data when the state is null.
 */
package stability

import crash.CrashDataFactory
import crashstate.CrashTrackingState

internal class CrashDataSaver(
    private val tracker: StabilityTrackerImpl
) {

    suspend operator fun invoke(newData: CrashTrackingState?) {
        newData?.let {
            CrashDataFactory.create(newData).let {
                tracker.stats.prefs.edit()
                    .putString("crash_data", tracker.stats.gson.toJson(it))
                    .commit()
            }
        } ?: run {
            tracker.stats.clearCrashData()
        }
    }
}
