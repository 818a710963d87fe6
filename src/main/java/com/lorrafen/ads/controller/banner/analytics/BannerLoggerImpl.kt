/*
 * Logs impression and click events for one displayed banner, which is fixed at construction by its
 * impression data, screen position and placement. Each call first increments a persisted counter
 * in the stats settings and then sends its event. logClicked measures active time from the moment
 * logImpression recorded, so the impression must be logged before the click.
 */
package com.lorrafen.ads.controller.banner.analytics

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.banner.BannerPosition
import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDi
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta

private const val EVENT_NAME_IMPRESSION = "ad_banner_impression"
private const val EVENT_NAME_CLICK = "ad_banner_click"

private const val TIME_1S = "time_1s"
private const val TIME_REQUEST_1S = "time_request_1s"

private const val PLACE = "place"
private const val PLACEMENT = "placement"

class BannerLoggerImpl(
        private val data: ImpressionData,
        private val position: BannerPosition,
        private val placement: String,
        di: BannerLoggerDi
) : BannerLogger {

    private val settings = di.settings
    private val calendar = di.calendar
    private val analytics = di.analytics
    private val commonInfo = di.commonInfo

    /**
     * Remains 0 until logImpression runs; logClicked reads it as the start of the active period.
     */
    private var impressionTimestamp: Long = 0

    override fun logImpression() {
        // The counter goes up on every call, so each repeated impression call on the same instance
        // is counted.
        settings.bannerImpressionCount += 1
        impressionTimestamp = calendar.nowTimestamp()

        Event.Builder(EVENT_NAME_IMPRESSION)
                .apply {
                    commonInfo.attachToEvent(this, data)
                    set(PLACE, position.key)
                    set(PLACEMENT, placement)

                    // Measures how long the loaded banner waited before being shown, from
                    // data.loadedTimestamp to now.
                    val bannerPresent = getTimeDelta(data.loadedTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S)
                    set(TIME_1S, bannerPresent)

                    // Transit time spans request to load and depends only on the impression data,
                    // not on when this call runs.
                    val timeInTransit = getTimeDelta(data.requestedTimestamp, data.loadedTimestamp, TimeStep.STEP_1S)
                    set(TIME_REQUEST_1S, timeInTransit)
                }
                .build()
                .send(analytics)
    }

    override fun logClicked() {
        settings.bannerClickCount += 1

        Event.Builder(EVENT_NAME_CLICK)
                .apply {
                    commonInfo.attachToEvent(this, data)
                    set(PLACEMENT, placement)
                    set(PLACE, position.key)

                    val timeActive = getTimeDelta(impressionTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S)
                    set(TIME_1S, timeActive)
                }
                .build()
                .send(analytics)
    }

}
