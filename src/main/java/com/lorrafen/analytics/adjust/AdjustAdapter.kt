/*
 * Sends analytics events and ad revenue to the Adjust SDK. Construction reads the app token from
 * manifest meta-data, starts Adjust in sandbox for debug builds and production otherwise, relays
 * activity resume and pause to it, and then completes initCompletable. sendEvent and
 * sendRevenueEvent each build an Adjust request from the event, its EventInfo or its revenue data,
 * and pass it straight to the SDK.
 */
package com.lorrafen.analytics.adjust

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.lorrafen.analytics.AnalyticsAdapter
import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.RevenueEvent
import com.lorrafen.analytics.log.AnalyticsLog
import com.lorrafen.extensions.debug
import com.lorrafen.extensions.getMetaData
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.activity.ActivityState
import org.json.JSONObject

internal class AdjustAdapter(context: Context) : AnalyticsAdapter("adjust") {

    /**
     * The config's adjust_revenue switch; on until a config turns it off.
     */
    @Volatile
    var revenueTracking: Boolean = true

    init {
        initAdjust(context)
    }

    private fun initAdjust(context: Context) {
        val adjustAppToken = context.getMetaData(META_KEY_ADJUST_APP_TOKEN)
        if (adjustAppToken.isNullOrEmpty()) {
            // A null or empty token fails initCompletable and returns early, so Adjust is never
            // started and no lifecycle forwarding is set up.
            initCompletable.onError(AdjustInitializationException())
            return
        }
        val environment =
            if (context.debug) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION

        val adjustConfig = AdjustConfig(context, adjustAppToken, environment).apply {
            setSendInBackground(true)
        }
        Adjust.onCreate(adjustConfig)

        //track app state: foreground / background
        Lifecycle.asActivityObservable()
            .doOnNext { message ->
                when (message.first) {
                    // Only RESUMED and PAUSED reach Adjust; other states are ignored. The
                    // Disposable from subscribe() is dropped, so forwarding lasts as long as the
                    // observable emits.
                    ActivityState.RESUMED -> {
                        Adjust.onResume()
                    }
                    ActivityState.PAUSED -> {
                        Adjust.onPause()
                    }
                }
            }.subscribe()
        // Reached only after Adjust.onCreate and the lifecycle subscription, so anything waiting
        // on initCompletable sees a started SDK.
        initCompletable.onComplete()
    }

    private fun createAdjustEvent(
        event: Event,
        eventInfo: EventInfo
    ): AdjustEvent {

        // The token is the EventInfo's adjustToken when hasAdjustToken is set; otherwise a warning
        // is logged and the event name itself is used as the token.
        val adjustEvent = AdjustEvent(
            if (eventInfo.hasAdjustToken) {
                eventInfo.adjustToken
            } else {
                AnalyticsLog.w(
                    "$TAG Event ${event.name} has no adjust token,"
                            + " trying to send with event name: $event"
                )
                event.name
            }
        )
        if (event.hasData) {
            // Each data entry becomes a callback parameter through toString, e.g. level=3 becomes
            // ("level", "3"); a null value is passed on as null.
            event.data.keySet().forEach { key ->
                adjustEvent.addCallbackParameter(key, event.data[key]?.toString())
            }
        }

        return adjustEvent
    }

    override fun sendEvent(event: Event, eventInfo: EventInfo) {
        val adjustEvent = createAdjustEvent(event, eventInfo)
        Adjust.trackEvent(adjustEvent)
    }

    override fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo) {
        // While a config has revenue tracking switched off, revenue events are dropped without
        // logging.
        if (!revenueTracking) {
            return
        }
        val params = JSONObject().apply {
            put(KEY_REVENUE_EVENT_CURRENCY, event.currency)
            put(KEY_REVENUE_EVENT_PUBLISHER_REVENUE, event.revenue)
        }
        Adjust.trackAdRevenue("mopub", params)
    }

    override fun isEventValid(event: CustomEvent): Boolean {
        // Valid when the event carries an Adjust token or AdjustEvent accepts its name as a token;
        // only when both fail is it logged and rejected.
        if (!event.hasAdjustToken && !AdjustEvent(event.name).isValid) {
            AnalyticsLog.e("$TAG Invalid event has no info: $event")
            return false
        }
        return true
    }

    private class AdjustInitializationException : Throwable(
        "Adjust App token not found. Please add this line to AndroidManifest: "
                + "<meta-data android:name=\"$META_KEY_ADJUST_APP_TOKEN\"" +
                " android:value=\"adjust_token_here\" />"
    )

}
