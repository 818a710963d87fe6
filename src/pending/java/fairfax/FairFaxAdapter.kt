/*
 * Analytics adapter that forwards events to a FairFaxAnalytics SDK built on first use.
 * initialize() only completes readyState, which initDelayed awaits before starting the SDK.
 * sendEvent drops an event unless initState.A() is true, the current config is enabled and the SDK
 * has a session. Custom events are ignored.
 */
package fairfax

import app.activity.ActivityTracker
import adjust.AdjustStateTracker
import analytics.AdapterId
import analytics.AnalyticsAdapter
import analyticslog.AnalyticsLog
import android.content.Context
import com.lorrafen.analytics.event.Event
import config.FairFaxConfig
import events.CustomEvent
import events.EventInfo
import kotlinx.coroutines.CompletableDeferred
import analytics.fairfax.FairFaxAnalytics
import java.util.concurrent.atomic.AtomicReference

internal class FairFaxAdapter(
    private val context: Context,
    private val activityTracker: ActivityTracker,
    private val adjustStateTracker: AdjustStateTracker,
) : AnalyticsAdapter(AdapterId.FAIRFAX) {

    /**
     * Built on first access, so calling reset before any event also creates the SDK.
     */
    internal val sdk: FairFaxAnalytics by lazy {
        FairFaxAnalytics(context, activityTracker, adjustStateTracker)
    }

    /**
     * Held atomically so the config can be replaced and read without locking. The defaults keep
     * the adapter disabled, with a 60-second flow timeout, 20 to 50 events per batch and a
     * 1048576-byte (1 MiB) message limit.
     */
    internal val configRef = AtomicReference(
        FairFaxConfig(
            enabled = false,
            eventsFlowTimeoutSeconds = 60,
            maxEventsCount = 50,
            minEventsCount = 20,
            maxMessageByteSize = 1048576,
            disabledSegments = emptyList(),
        )
    )

    // Completed once initialize() is called; awaited before the SDK starts
    internal val readyState = CompletableDeferred<Unit>()

    override suspend fun reset(context: Context) {
        val fairFax = sdk
        // Failures while clearing are swallowed. A null session skips clearData.
        runCatching {
            fairFax.tracker.clearTrackers()
            fairFax.session?.clearData()
        }
    }

    override fun initialize() {
        AnalyticsLog.i { "$tag initialize..." }
        // Completing an already completed deferred has no effect, so repeated calls are harmless.
        readyState.complete(Unit)
    }

    override fun sendEvent(event: Event, eventInfo: EventInfo) {
        if (!initState.A()) {
            AnalyticsLog.i { "$tag not initialized" }
            return
        }

        // Read on every event, so a replaced config applies to the next event.
        if (!configRef.get().enabled) {
            AnalyticsLog.i { "$tag sendEvent - disabled by config" }
            return
        }

        val session = sdk.session
        if (session == null) {
            AnalyticsLog.e { "$tag EVENT ${event.name} NOT REGISTERED! Sdk is not initialized!" }
            return
        }
        session.registerEvent(event) {
            AnalyticsLog.d { "$tag EVENT ${event.name} registered" }
        }
    }

    override fun onCustomEvent(event: CustomEvent, eventInfo: EventInfo) = Unit
}
