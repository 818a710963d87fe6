/*
 * Builds one "ad_crash" analytics event that is not auto-sent, from saved crash, memory and ad
 * impression data, and hands it to the event sink. Each optional input adds its parameters only
 * when present. Thread count and the ANR interceptor flag are always added.
 */
package stability

import ads.analytics.AdAnalyticsInfo
import analytics.EventSink
import com.lorrafen.analytics.event.Event
import config.StabilityConfig
import crash.CrashData
import eventinfo.EventTracker
import memory.CrashMemoryData
import session.SessionTracker

internal class AdCrashReporter(
    private val sessionTracker: SessionTracker,
    private val eventTracker: EventTracker,
    private val eventSink: EventSink,
    private val config: StabilityConfig
) {


    fun reportCrash(
        crashData: CrashData?,
        memoryData: CrashMemoryData?,
        bannerAdInfo: AdAnalyticsInfo?,
        interstitialAdInfo: AdAnalyticsInfo?,
        rewardedAdInfo: AdAnalyticsInfo?,
        threadCount: Int,
        wasKilledByAnrInterceptor: Boolean
    ) {
        val event = Event.Builder(
            name = "ad_crash",
            partnerId = 8,
            autoSent = false,
            toExternal = false
        ).apply {
            // Without saved crash data, the event still carries a "type" parameter set to "no", so
            // reports lacking crash details can be told apart.
            crashData?.addTo(this) ?: run {
                addParam("no", "type")
            }
            eventTracker.addTo(this)
            memoryData?.run {
                internalMemoryData.addTo(this@apply)
                externalMemoryData.addTo(this@apply)
            }
            bannerAdInfo?.addTo(this)
            interstitialAdInfo?.addTo(this)
            rewardedAdInfo?.addTo(this)
            addParam(threadCount, "thread_count")

            // The flag is sent as 1 or 0 under the "issue" key rather than as a boolean.
            val killedByAnrInterceptor = if (wasKilledByAnrInterceptor) 1 else 0
            addParam(killedByAnrInterceptor, "issue")
        }
        eventSink(event.build())
    }
}
