/*
 * Reports a broken render as an analytics event named ad_broken_render, filled by the info
 * provider and the safety info before it is built and sent to the analytics consumer.
 */
package com.lorrafen.ads.safety.adtracker.brokenrender

import com.lorrafen.ads.safety.model.SafetyInfo
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

class BrokenRenderLoggerImpl(
  private val analytics: AnalyticsEventConsumer,
  private val orientationInfoProvider: AnalyticsInfoProvider,
  private val safetyInfo: SafetyInfo
) : BrokenRenderLogger {

  override fun logBrokenRender() {
    Event.Builder("ad_broken_render")
      .also { event ->
        orientationInfoProvider.attachToEvent(event)
        safetyInfo.attachToEvent(event)
      }
      .build()
      .send(analytics)
  }
}
