/*
 * Recovers an unfinished previous session at startup, then starts recording session interruptions
 * for the next launch. start first reads the "session_interrupted" flag. If the flag is set, it
 * loads and clears the saved crash data, memory data and thread count, gathers ad impression info
 * and sends one crash report. It then subscribes to session states, maps code 101 to true, and
 * writes each change of that flag to preferences on the IO scope.
 */
package stability

import com.lorrafen.ads.AdType
import concurrency.CoroutineScopes
import crash.CrashData
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import memory.CrashMemoryData

internal class CrashTrackingStarter(
    private val tracker: StabilityTrackerImpl
) {

    suspend fun start() {
        // Any exception during recovery is swallowed, so the session subscription below still
        // starts.
        runCatching {
            val wasNotFinished = tracker.stats.prefs.getBoolean("session_interrupted", false)
            // The flag is cleared before reporting, so a failure later in this block does not
            // cause the same report again on the next launch.
            tracker.stats.prefs.edit().remove("session_interrupted").commit()
            if (wasNotFinished) {
                val savedCrashData = tracker.stats.gson.fromJson(
                    tracker.stats.prefs.getString("crash_data", null),
                    CrashData::class.java
                )
                tracker.stats.clearCrashData()
                val memoryData = tracker.stats.gson.fromJson(
                    tracker.stats.prefs.getString("crash_memory_data", null),
                    CrashMemoryData::class.java
                )
                tracker.stats.prefs.edit().remove("crash_memory_data").commit()

                val bannerAdInfo = tracker.stats.getImpressionId(AdType.BANNER)
                val interstitialAdInfo = tracker.stats.getImpressionId(AdType.INTERSTITIAL)
                val rewardedAdInfo = tracker.stats.getImpressionId(AdType.REWARDED)

                val threadCount = tracker.stats.prefs.getInt("crash_thread_count", 0)
                tracker.stats.prefs.edit().remove("crash_thread_count").commit()

                tracker.reporter.reportCrash(
                    savedCrashData,
                    memoryData,
                    bannerAdInfo,
                    interstitialAdInfo,
                    rewardedAdInfo,
                    threadCount,
                    tracker.stats.wasKilledByAnrInterceptor
                )
                tracker.stats.wasKilledByAnrInterceptor = false
                tracker.stats.lastCrashTimestamp = System.currentTimeMillis()
            }
        }

        SessionStateFlow(tracker.sessionTracker.track(true))
            .distinctUntilChanged()
            .onEach(SessionInterruptedSaver(tracker)::invoke)
            .launchIn(CoroutineScopes.ioScope)
    }
}
